/*
 * A contact row made of an avatar, a name, an optional description, a divider line and a right
 * arrow, all inflated from view_simple_contact into this FrameLayout. The initial icon, texts and
 * visibilities come from the SimpleContactView styleable. The public setters then fill the row
 * from a broker, from a group, or from a plain title and icon. The avatar is a RichHeadImageView,
 * so URL-based content needs that view's size attribute to be set in the layout.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.widget.LineView;

public class SimpleContactView extends FrameLayout {
    /**
     * setUserData and setGroupData pass URLs to this view, and it throws if its size attribute is
     * missing from view_simple_contact.
     */
    @BindView(R.id.m_iv_avatar)
    RichHeadImageView mIvAvatar;

    @BindView(R.id.m_tv_name)
    TextView mTvName;

    @BindView(R.id.m_tv_des)
    TextView mTvDes;

    @BindView(R.id.line)
    LineView line;

    @BindView(R.id.iv_right_arrow)
    ImageView mArrowLay;

    /**
     * The shorter constructors delegate to the three-argument one, so inflation and attribute
     * reading run once per instance.
     */
    public SimpleContactView(Context context) {
        this(context, null);
    }

    public SimpleContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // With attachToRoot true, inflate returns this view itself, so the fields are bound here
        // before the attributes below are applied to them.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_simple_contact, this, true));

        TypedArray attrAray = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleContactView);
        // Indices 0 to 5 follow the order of the styleable. The defaults are: no avatar (-1),
        // description hidden, line shown and arrow hidden.
        int avatarRes = attrAray.getResourceId(0, -1);
        String name = attrAray.getString(1);
        boolean showDes = attrAray.getBoolean(3, false);
        boolean showLine = attrAray.getBoolean(4, true);
        boolean showArrow = attrAray.getBoolean(5, false);
        String des = attrAray.getString(2);


        // The avatar is left untouched unless a resource is given.
        if (avatarRes != -1) mIvAvatar.setSingleHeader(avatarRes);
        mTvName.setText(name);
        mTvDes.setVisibility(showDes ? VISIBLE : GONE);
        line.setVisibility(showLine ? VISIBLE : GONE);
        mArrowLay.setVisibility(showArrow ? VISIBLE : GONE);
        mTvDes.setText(des);
        attrAray.recycle();
    }

    public void setUserData(BrokerEntity brokerEntity) {
        mTvName.setText(brokerEntity.getName());
        mIvAvatar.setSingleHeaderUrl(brokerEntity.getAvatar());
        // Rows filled from a broker or a group show the arrow whatever the XML set.
        mArrowLay.setVisibility(VISIBLE);
    }

    public void setGroupData(ImGroupDbEntity dbEntity) {
        // The group's name is followed by its member count, formatted with R.string.group_number.
        mTvName.setText(dbEntity.getName() + AppResources.getFormattedString(R.string.group_number, dbEntity.getAmount()));
        // A null list leaves the previous avatar in place, and more than nine URLs are cut to
        // nine.
        mIvAvatar.setAvatas(dbEntity.getAvatarList());
        mArrowLay.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        mTvName.setText(title);
    }

    public void setTitle(@StringRes int res) {
        String title = getContext().getResources().getString(res);
        mTvName.setText(title);
    }

    public void setLeftIcon(@DrawableRes int res) {
        mIvAvatar.setSingleHeader(res);
    }

    public void setArrowVisible(boolean visible) {
        mArrowLay.setVisibility(visible ? VISIBLE : GONE);
    }

}
