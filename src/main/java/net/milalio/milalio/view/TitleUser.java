/*
 * Shows one user row: avatar, name, a hospital or area line, a level badge and an optional extra
 * text, inflated from view_title_user. init attaches one TitleUserClickListener, built with this
 * view, to the avatar, name and hospital views. setData fills the children and stores the entity
 * in mData; a null argument resets mData without changing what is displayed.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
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

public class TitleUser extends FrameLayout {

    public TitleUser(Context context) {
        super(context);
        init();
    }

    public TitleUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private MilalioImageView mUserIcon;
    private TextView mUserName;
    private TextView mViewExtra;
    private TextView mUserHospital;
    private ImageView mLevel;
    UserBaseEntity mData;
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title_user, this);
        mUserIcon = (MilalioImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mViewExtra = (TextView) findViewById(R.id.view_extra);
        mUserHospital = (TextView) findViewById(R.id.user_hospital);
        mLevel = (ImageView) findViewById(R.id.user_level);
        TitleUserClickListener clickListener = new TitleUserClickListener(this);
        mUserIcon.setOnClickListener(clickListener);
        mUserName.setOnClickListener(clickListener);
        mUserHospital.setOnClickListener(clickListener);
    }

    public void setData(UserBaseEntity data, String extra) {
        mData = null;
        if (data == null) {
            return;
        }
        mData = data;
        mUserName.setText(data.getName());
        mUserIcon.setAvatar(data.getSmallAvatar(), data);
        // For type 2 users with additional info, the badge is shown and the hospital line shows
        // the area address. A null address becomes an empty string, so text from an earlier call
        // is overwritten. Type 2 users without info only lose the badge; the hospital line is left
        // unchanged.
        if (data.getType() == 2) {
            UserAddInfoEntity userAddInfoEntity = data.getAddtionalInfo();
            if (userAddInfoEntity != null) {
                mLevel.setVisibility(VISIBLE);
                AccountUtil.setLevelIcon(mLevel, userAddInfoEntity.getOrgLevel());
                String areaAddress = userAddInfoEntity.getAreaAddress();
                if (areaAddress == null) {
                    areaAddress = "";
                }
                mUserHospital.setText(areaAddress);
            } else {
                mLevel.setVisibility(GONE);
            }
        } else {
            // All other types hide the badge and force the hospital line visible with
            // getHospital().
            mLevel.setVisibility(GONE);
            mUserHospital.setVisibility(VISIBLE);
            mUserHospital.setText(data.getHospital());
        }
        // A null or empty extra hides its view, so an earlier extra text does not linger.
        if (TextUtils.isEmpty(extra)) {
            mViewExtra.setVisibility(GONE);
        } else {
            mViewExtra.setVisibility(VISIBLE);
            mViewExtra.setText(extra);
        }
    }
}
