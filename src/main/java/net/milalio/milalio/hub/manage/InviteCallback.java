/*
 * Handles the reply to inviting one contact from the invite page. On success the contact entity is
 * flagged invited. Its row button becomes a disabled invited label and loses its click listener,
 * so it cannot send a second invite. A failure shows the server's error code or the network error
 * and leaves the button as it was.
 */
package net.milalio.milalio.hub.manage;

import android.widget.TextView;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to inviting one contact: the contact is marked invited and its button shows so.
 */
class InviteCallback implements ResponseListener<BaseEntity> {

    private final CircleInviteActivity activity;
    private final UserLetterEntity user;
    /**
     * The button that started this invite, bound when the callback is created.
     */
    private final TextView view;

    InviteCallback(CircleInviteActivity activity, UserLetterEntity user, TextView view) {
        this.activity = activity;
        this.user = user;
        this.view = view;
    }

    @Override
    public void onResponse(BaseEntity response) {
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // The flag is set on the entity as well as on the button, so the invited state is kept in
        // the data too.
        user.setInvite(true);
        view.setText(R.string.invite_status_has_invite);
        view.setEnabled(false);
        view.setOnClickListener(null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
