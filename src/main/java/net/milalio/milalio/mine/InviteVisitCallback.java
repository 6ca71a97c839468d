/*
 * Handles the reply to UserProfileActivity's visit invitation. The shared loading dialog from
 * DialogUtils is closed before anything else, in both the success path and the error path.
 */
package net.milalio.milalio.mine;

import android.widget.TextView;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * UserProfileActivity's visit invitation: the loading dialog closes; on success the invite button
 * says the user is invited and takes no more taps.
 */
class InviteVisitCallback implements ResponseListener<BaseEntity> {

    private final UserProfileActivity activity;

    InviteVisitCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        DialogUtils.getInstance().hideLoading();
        if (entity != null && entity.isSuccess()) {
            // The invite button is looked up by id in the activity's layout when the reply
            // arrives, not held in a field; the cast assumes R.id.tv_choose is a TextView.
            TextView inviteButton = (TextView) activity.findViewById(R.id.tv_choose);
            inviteButton.setText(R.string.invite_status_has_invite);
            inviteButton.setEnabled(false);
        } else if (entity != null) {
            ToastUtils.show(activity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogUtils.getInstance().hideLoading();
        ToastUtils.show(activity, R.string.settings_network_connected_failed_tips);
    }
}
