/*
 * Handles taps on an invite row: any view other than the invite button opens the shown user's
 * page, while the invite button sends an invite request for that user to the view's question. The
 * button becomes unclickable before the request. Only a successful answer leaves it that way,
 * marks the user as invited and restyles the button. A rejected, empty or failed request makes it
 * clickable again.
 */
package net.milalio.milalio.view;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The invite button invites the user to answer the question; once the server accepts, the button
 * shows the invited state. A tap on the avatar, name or hospital opens the user's page.
 */
class InviteUserClickListener implements View.OnClickListener {

    private final InviteUserView inviteUserView;

    InviteUserClickListener(InviteUserView inviteUserView) {
        this.inviteUserView = inviteUserView;
    }

    @Override
    public void onClick(View v) {
        // Nothing is bound yet, so neither kind of tap has a user to act on.
        if (inviteUserView.mData == null) {
            return;
        }
        if (v != inviteUserView.mBntInvite) {
            ActivityNavigator.openUserPage(v.getContext(), inviteUserView.mData);
            return;
        }
        // Blocks a second tap from sending a duplicate invite while this request is pending.
        inviteUserView.mBntInvite.setClickable(false);
        inviteUserView.mQuestionApi.inviteAnswer(inviteUserView.mQuestionId, inviteUserView.mData.getId(), new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                BaseEntity entity = (BaseEntity) o;
                if (entity != null && entity.isSuccess()) {
                    inviteUserView.mData.setInvite(true);
                    inviteUserView.mBntInvite.setText(R.string.invite_status_has_invite);
                    inviteUserView.mBntInvite.setBackgroundResource(R.drawable.btn_hasinvite_bg_selector);
                    inviteUserView.mBntInvite.setTextColor(inviteUserView.getResources().getColor(R.color.font_color_777777));
                } else {
                    inviteUserView.mBntInvite.setClickable(true);
                    // A null answer re-enables the button but shows no message, since there is no
                    // code to report.
                    if (entity != null) {
                        ErrorHandler.showErrorByCode(entity.getCode());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                inviteUserView.mBntInvite.setClickable(true);
                ErrorHandler.showNetworkError(error);
            }
        });
    }
}
