/*
 * Shows a user's avatar, name and an optional level badge, inflated from view_subject_user. init
 * finds the children and attaches one SubjectUserClickListener, built with this view, to the
 * avatar and the name. setData fills the children and keeps the entity in mData.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;

public class SubjectUser extends FrameLayout {

    public SubjectUser(Context context) {
        super(context);
        init();
    }

    public SubjectUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private MilalioImageView mUserIcon;
    private TextView mUserName;
    private ImageView mLevel;
    /**
     * Every setData call resets this field first. A null argument therefore clears the reference
     * but leaves the previously shown name, avatar and badge on screen.
     */
    UserBaseEntity mData;
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_subject_user, this);
        mUserIcon = (MilalioImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mLevel = (ImageView) findViewById(R.id.user_level);
        SubjectUserClickListener clickListener = new SubjectUserClickListener(this);
        mUserIcon.setOnClickListener(clickListener);
        mUserName.setOnClickListener(clickListener);
    }

    public void setData(UserBaseEntity data) {
        mData = null;
        if (data == null) {
            return;
        }
        mData = data;
        // New visitors see the no_certify string instead of their own name.
        if (data.getType() == AccountUtil.UserType.NEW_VISITOR.getCode()) {
            mUserName.setText(R.string.no_certify);
        } else {
            mUserName.setText(data.getName());
        }
        mUserIcon.setAvatar(data.getSmallAvatar(), data);
        // The level badge appears only for type 2 users that have additional info, and shows their
        // org level. Every other case hides it.
        if (data.getType() == 2) {
            UserAddInfoEntity userAddInfoEntity = data.getAddtionalInfo();
            if (userAddInfoEntity != null) {
                mLevel.setVisibility(VISIBLE);
                AccountUtil.setLevelIcon(mLevel, userAddInfoEntity.getOrgLevel());
            } else {
                mLevel.setVisibility(GONE);
            }
        } else {
            mLevel.setVisibility(GONE);
        }
    }
}
