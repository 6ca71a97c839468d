package net.milalio.milalio.hub;

import android.text.TextUtils;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.widget.CommentViewDialog;

/**
 * Text sent from the post details' comment dialog: a comment on the post (auth), replying to
 * comment pid of pauth when those are set.
 */
class CommentDialogSendCallback implements CommentViewDialog.SubmitListener {

    private final DoctorCircleDetailsActivity activity;
    private final int auth;
    private final int pid;
    private final UserBaseEntity pauth;

    CommentDialogSendCallback(DoctorCircleDetailsActivity activity, int auth, int pid, UserBaseEntity pauth) {
        this.activity = activity;
        this.auth = auth;
        this.pid = pid;
        this.pauth = pauth;
    }

    @Override
    public void onSubmit(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) return;
        activity.sendComment(auth, value.trim(), pid, pauth);
        if (activity.commentDialog != null) {
            activity.commentDialog.dismissAllowingStateLoss();
        }
    }
}
