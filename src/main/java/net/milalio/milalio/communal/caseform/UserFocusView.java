/*
 * Shows one user as a row of avatar, name, optional hospital and a follow button, and turns taps
 * into navigation or a follow request. setData stores the user and fills every view. bind calls
 * setData and may then hide the button again, so callers use bind when they need the hideConcern
 * switch. Taps on the avatar, name or hospital open the user's detail page, and a tap on the
 * button follows a user not yet followed. Both actions run only for a logged-in account.
 */
package net.milalio.milalio.communal.caseform;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.MilalioImageView;

public class UserFocusView extends FrameLayout implements View.OnClickListener {
    private MilalioImageView avatarView;
    private TextView nameView;
    private TextView hospitalView;
    TextView focusButton;
    private UserDetailEntity user;

    public UserFocusView(Context context) {
        super(context);
        initViews();
    }

    public UserFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With attach set to true, inflate returns this view itself, so the lookups below search
        // the inflated children under it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_admire_member, this, true);
        avatarView = ViewHolder.get(view, R.id.cv_focus_doc_avatar);
        nameView = ViewHolder.get(view, R.id.tv_focus_doc_name);
        hospitalView = ViewHolder.get(view, R.id.tv_focus_doc_hospital);
        focusButton = ViewHolder.get(view, R.id.tv_focus_cancle);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        focusButton.setOnClickListener(this);
    }

    private void requestFocus(final long memberId, final UserDetailEntity user) {
        ApiClient3.getInstance().focusUser(memberId, new FocusCallback(this, user));
    }

    /**
     * Styles whichever TextView it is given in one of two looks: the grey added label when
     * followed, the blue follow label otherwise.
     */
    void updateFocusButton(TextView tv, boolean focused) {
        if (focused) {
            tv.setText(getContext().getString(R.string.label_focus_added));
            tv.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
            tv.setBackgroundResource(R.drawable.btn_hasinvite_bg_selector);
        } else {
            tv.setText(getContext().getString(R.string.status_focus));
            tv.setTextColor(getContext().getResources().getColor(R.color.common_blue_bg));
            tv.setBackgroundResource(R.drawable.selector_blue_boder);
        }
    }

    /**
     * @param hideConcern 是否隐藏关注按钮
     */
    public void bind(UserDetailEntity user, boolean hideConcern) {
        setData(user);
        // Overrides the visibility setData just chose: the button hides when the caller asks or
        // when the row is the signed-in user, e.g. hideConcern false and another user's id leaves
        // it visible.
        if (hideConcern || user.getId() == AccountUtil.getUserId()) {
            focusButton.setVisibility(GONE);
        } else {
            focusButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_focus_doc_avatar:
            case R.id.tv_focus_doc_name:
            case R.id.tv_focus_doc_hospital:
                if (!AccountUtil.isNotLoggedIn(getContext()) && user != null) {
                    ActivityNavigator.startUserDetail(getContext(), user);
                }
                break;
            case R.id.tv_focus_cancle:
                if (!AccountUtil.isNotLoggedIn(getContext())) {
                    // Only a user not yet followed reacts; the user object and button switch to
                    // followed before the request goes out, so the row changes at once, and
                    // FocusCallback gets this view and the same user. Tapping an already followed
                    // button does nothing here.
                    if (!user.getFocusStatus()) {
                        //关注
                        user.setFocusStatus(true);
                        updateFocusButton(focusButton, true);
                        requestFocus(user.getId(), user);
                    }
                }
                break;
        }
    }

    public void setData(UserDetailEntity user) {
        this.user = user;
        avatarView.loadAvatar(user.getSmallAvatar(), user);
        nameView.setText(this.user.getName());
        if (TextUtils.isEmpty(this.user.getHospital())) {
            hospitalView.setVisibility(View.GONE);
        } else {
            hospitalView.setVisibility(View.VISIBLE);
            hospitalView.setText(this.user.getHospital());
        }
        if (this.user.getFocusStatus()) {
            // 已关注状态;
            updateFocusButton(focusButton, true);
        } else {
            updateFocusButton(focusButton, false);
        }
        if (this.user.getId() == AccountUtil.getUserId()) {
            focusButton.setVisibility(GONE);
        } else {
            focusButton.setVisibility(VISIBLE);
        }
    }

}
