/*
 * Shows a user's avatar, name and hospital or area in a title bar, with a follow button that is
 * hidden on the signed-in user's own profile. setUserData has to run first, because both click
 * listeners and the event handler act only once mUser is set. A follow tap switches the button to
 * its followed look at once and then sends the request; a failed or errored response switches it
 * back, and success adds one to the cached followed-doctor count. While attached to a window, the
 * view also listens for follow changes made elsewhere for the same user.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.android.volley.VolleyError;

import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 标题栏关注
 */
public class UserTitleFocusView extends RelativeLayout {

    @BindView(R.id.miv_user_header)
    MilalioImageView mivUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_hospital)
    TextView tvUserHospital;
    @BindView(R.id.tv_status_focus)
    TextView tvStatusFocus;

    /**
     * Null until setUserData runs; the click and event paths check it before use.
     */
    private UserDetailEntity mUser;

    public UserTitleFocusView(Context context) {
        super(context);
        init();
    }

    public UserTitleFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserTitleFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        View title = inflate(getContext(), R.layout.view_title_user_focus, this);
        // View.inflate with a root returns that root, so title is this view; binding must come
        // before the listeners below, or the fields are still null.
        ButterKnife.bind(this, title);
        //关注
        tvStatusFocus.setOnClickListener(mOnFocusClickListener);
        mivUserHeader.setOnClickListener(mOnHeaderClickListener);
        tvUserName.setOnClickListener(mOnHeaderClickListener);
    }

    /**
     * 点击头像跳转向医生
     */
    private OnClickListener mOnHeaderClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AccountUtil.isNotLoggedIn(getContext())) {
                return;
            }
            if (mUser != null) {
                ActivityNavigator.startUserDetail(getContext(), mUser);
            }
        }
    };

    /**
     * 关注医生事件
     */
    private OnClickListener mOnFocusClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AccountUtil.isNotLoggedIn(getContext())) {
                return;
            }

            // Connectivity is checked before the button changes, so with no network the button
            // keeps its look and only a toast appears.
            if (!NetworkUtils.isConnected(MilalioApp.getApplication())) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
                return;
            }
            //关注文案立即改变
            setFocusUserView(true);
            // The button already shows as followed here; only the callbacks in focusUser can
            // switch it back.
            if (mUser != null) {
                focusUser(mUser.getId());
            }
        }
    };

    /**
     * 关注用户
     *
     * @param id 用户id
     */
    private void focusUser(long id) {
        UserApi.getInstance().refreshUserDetail(id, new EmptyResponseListener() {

            @Override
            public void onResponse(Object response) {
                // The response is cast to BaseEntity, so any other response type throws here
                // instead of reaching onFocusResult.
                onFocusResult((BaseEntity) response);
            }

            public void onFocusResult(BaseEntity entity) {
                // Only a successful response adds one to the cached followed-doctor count. Failure
                // leaves the count as it is and restores the follow button.
                if (entity.isSuccess()) {
                    //修改个人信息缓存关注医生
                    AccountUtil.adjustConcernDocsNo(1);
                } else {
                    setFocusUserView(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error restores the follow button and leaves the cached count unchanged.
                setFocusUserView(false);
            }
        });
    }

    /**
     * user must be non-null, and for type 2 getAddtionalInfo() must be non-null too.
     */
    public void setUserData(UserDetailEntity user) {
        mUser = user;
        mivUserHeader.setUserAvatar(user.getAvatar(), user);
        tvUserName.setText(user.getName());
        //类型2显示地区地址，其他显示医院
        tvUserHospital.setText(user.getType() == 2 ? user.getAddtionalInfo().getAreaAddress() : user.getHospital());
        //区分是否是自己和是否关注过
        if (AccountUtil.getUserId() == user.getId()) {
            tvStatusFocus.setVisibility(View.GONE);
        } else {
            setFocusUserView(user.getFocusStatus());
            tvStatusFocus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true disables the button and gives it the gray shape and added label, so it can't be tapped
     * again; false re-enables it with the blue shape and follow label.
     */
    public void setFocusUserView(boolean focusStatus) {
        tvStatusFocus.setEnabled(!focusStatus);
        if (focusStatus) {
            tvStatusFocus.setText(R.string.label_focus_added);
            tvStatusFocus.setBackgroundResource(R.drawable.shape_radiu_gray_mini);
        } else {
            tvStatusFocus.setText(R.string.status_focus);
            tvStatusFocus.setBackgroundResource(R.drawable.shape_radiu_blue_mini);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached view gets no follow events.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    /**
     * 用户关注变化事件
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Handles only type 360 events that carry an Integer message. Example: message 42 with
        // arg1 1, while mUser has id 42, shows the followed look; arg1 0 shows follow; a Long
        // message fails the instanceof check and is ignored.
        if (null != eventMsg && 360 == eventMsg.getType() && null != mUser) {
            Object msgObject = eventMsg.getMessage();
            if (msgObject instanceof Integer) {
                int id = (int) msgObject;
                int status = eventMsg.getArg1();
                if (id == mUser.getId()) {
                    setFocusUserView(1 == status);
                }
            }
        }
    }
}
