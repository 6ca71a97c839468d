/*
 * Header row of a home feed item: avatar, name, hospital or area line, action text, a level icon,
 * a view counter and a recommend label. setData keeps the user in mData and branches on user type.
 * Type 2 users show a level icon and area taken from their additional info. Other users show their
 * hospital. Taps on the avatar, name and hospital line all go to one UserClickListener built
 * around this view.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;

public class HomeItemTitleUser extends FrameLayout {

    private ImageView mLevel;
    private MilalioImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserHospital;
    private TextView mUserAction;
    private ViewerCount mViewCount;
    private View mRecommendLabel;
    /**
     * Package-private, so classes in this package can read the current user. It is null after
     * setData is given a null user.
     */
    UserBaseEntity mData;

    public HomeItemTitleUser(Context context) {
        super(context);
        initView();
    }

    public HomeItemTitleUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeItemTitleUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a non-null root, this two-argument inflate attaches the layout to this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_item_title_user, this);
        mUserIcon = (MilalioImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserHospital = (TextView) findViewById(R.id.user_hospital);
        mUserAction = (TextView) findViewById(R.id.user_action);
        mLevel = (ImageView) findViewById(R.id.user_level);
        mViewCount = (ViewerCount) findViewById(R.id.view_count);
        mRecommendLabel = findViewById(R.id.recommend_label_textview);
        // mOnClickListener is declared further down but is already set here, because field
        // initialisers run before the constructor body calls initView.
        mUserIcon.setOnClickListener(mOnClickListener);
        mUserHospital.setOnClickListener(mOnClickListener);
        mUserName.setOnClickListener(mOnClickListener);
    }

    private OnClickListener mOnClickListener = new UserClickListener(this);

    public void setCountData(CountEventEntity.CountEventType type, int read, int views) {
        mViewCount.setData(type, read, views);
    }

    public void setData(UserBaseEntity user, String action) {
        // A null user clears mData but leaves the earlier texts and icons on screen.
        if (user == null) {
            mData = null;
        } else {
            mData = user;
            mUserName.setText(user.getName());
            mUserIcon.setAvatar(user.getSmallAvatar(),user);
            // Type 2 with no additional info hides the level icon and leaves the hospital line's
            // text as it was.
            if (user.getType() == 2) {
                UserAddInfoEntity userAddInfo = user.getAddtionalInfo();
                if (userAddInfo != null) {
                    mLevel.setVisibility(VISIBLE);
                    AccountUtil.setLevelIcon(mLevel, userAddInfo.getOrgLevel());
                    String hospital = userAddInfo.getAreaAddress();
                    // A missing area shows as empty text rather than the literal "null".
                    if (hospital == null) {
                        hospital = "";
                    }
                    mUserHospital.setText(hospital);
                } else {
                    mLevel.setVisibility(GONE);
                }
            } else {
                // Users of any other type never show a level icon, and their hospital line is
                // forced visible.
                mLevel.setVisibility(GONE);
                mUserHospital.setVisibility(VISIBLE);
                mUserHospital.setText(user.getHospital());
            }

            mUserAction.setText(action);
        }
    }

    public void setViewCountStr(String str) {
        mViewCount.setText(str);
    }

    public void showRecommendLabel(boolean show) {
        mRecommendLabel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
