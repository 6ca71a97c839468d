/*
 * Shows a user's avatar and name with a follow control on a live screen. setUserData stores the
 * user and sets the follow state. Tapping the avatar or name opens that user's detail page unless
 * it is the signed-in user. Tapping follow switches the view to followed at once, then sends the
 * request and reverts on failure. While attached, the view listens on the event bus for follow
 * changes made elsewhere to the same user.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class LiveUserView extends RelativeLayout {

    @BindView(R.id.miv_user_header)
    MilalioImageView mivUserHeader;
    @BindView(R.id.m_tv_name)
    TextView mTvName;
    @BindView(R.id.m_img_yes)
    ImageView mImgYes;
    @BindView(R.id.m_fl_focus)
    FrameLayout mFlFocus;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    private UserDetailEntity user;

    public LiveUserView(Context context) {
        super(context);
        initView();
    }

    public LiveUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        // The layout is inflated straight into this view, so the bound fields exist before the
        // click listeners are set.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.view_title_user_focus_live, this));
        setClickListeners();
    }

    private void setClickListeners() {
        // PermissionUtils wraps each listener, with its own numeric argument, before it reaches
        // the view.
        mTvName.setOnClickListener(PermissionUtils.wrapClickListener(profileClickListener, 4 << 20));
        mivUserHeader.setOnClickListener(PermissionUtils.wrapClickListener(profileClickListener, 4 << 20));
        tvFocus.setOnClickListener(PermissionUtils.wrapClickListener(focusClickListener, 16));
    }

    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (user != null) {
                if (AccountUtil.getUserId() == user.getId()) {
                    return;
                }
                ActivityNavigator.startUserDetail(getContext(), user);
            }
        }
    };

    /**
     * On success the signed-in account's followed count rises by one. On an unsuccessful result or
     * a network error, the follow state goes back to not followed.
     */
    private void sendFocusRequest(long docId) {
        UserApi.getInstance().refreshUserDetail(docId, new EmptyResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity) response);
            }

            public void handleResponse(BaseEntity baseEntity) {
                if (baseEntity.isSuccess()) {
                    AccountUtil.adjustConcernDocsNo(1);
                } else {
                    setFocusUserView(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setFocusUserView(false);
            }
        });
    }

    /**
     * user must not be null, since its avatar is read at once. The follow control is hidden when
     * the user is the signed-in account, so nobody can follow themselves.
     */
    public void setUserData(UserDetailEntity user) {
        this.user = user;
        mivUserHeader.loadAvatar(user.getAvatar(), user);
        mTvName.setText(user.getName());
        if (AccountUtil.getUserId() == user.getId()) {
            mFlFocus.setVisibility(View.GONE);
        } else {
            setFocusUserView(user.getFocusStatus());
            mFlFocus.setVisibility(View.VISIBLE);
        }
    }


    public void setFocusUserView(boolean isFocused) {
        // The button is disabled as well as hidden, so a followed user cannot be followed again.
        tvFocus.setEnabled(!isFocused);
        tvFocus.setVisibility(isFocused ? View.GONE : View.VISIBLE);
        mImgYes.setVisibility(isFocused ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener focusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a network, the tap only shows a toast and changes nothing.
            if (!NetworkUtils.isConnected(MilalioApp.getApplication())) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
                return;
            }
            // The view turns to followed before the reply arrives. sendFocusRequest undoes this if
            // the request fails.
            setFocusUserView(true);
            if (user != null) {
                sendFocusRequest(user.getId());
            }
        }
    };

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Only follow-change events for the user shown here matter. The message holds the user id
        // as an Integer. arg1 equal to 1 means followed, and any other value means not followed.
        if (eventMsg == null || EventMsg.USER_FOCUS_CHANGED != eventMsg.getType() || user == null) {
            return;
        }
        Object object = eventMsg.getMessage();
        if (object instanceof Integer) {
            int id = (int) object;
            int status = eventMsg.getArg1();
            if (id == user.getId()) {
                setFocusUserView(status == 1);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach stop the bus from delivering to, or
        // holding on to, a view that is off screen.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }
}
