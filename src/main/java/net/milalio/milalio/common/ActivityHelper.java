package net.milalio.milalio.common;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A page's handler: passes its delayed actions (4113 go to the next page, 4114 follow the user in
 * row arg1, 4119 loading done, 4115/4116 invite the contact in row arg1) back to the page that
 * holds it.
 */
public class ActivityHelper extends MessageHandler {

    /** A page that shows a loading view until a 4119 message. */
    public interface LoadingCallback {
        void dismissLoading();
    }

    /** A page that moves on to the next page on a 4113 message. */
    public interface NextPageCallback {
        void goToNextPage();
    }

    /** A list page that follows the user in a row on a 4114 message. */
    public interface FocusCallback {
        void focus(int position);
    }

    /** A contact list page that invites the contact in row arg1 on a 4115 or 4116 message. */
    public interface InviteCallback {
        void inviteFromList(int type, int position);
    }

    private final WeakReference<Object> pageRef;

    public ActivityHelper(Object page) {
        super(page);
        this.pageRef = new WeakReference<>(page);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object page = pageRef.get();
        if (msg.what == 4113 && page instanceof NextPageCallback) {
            ((NextPageCallback) page).goToNextPage();
        } else if (msg.what == 4114 && page instanceof FocusCallback) {
            ((FocusCallback) page).focus(msg.arg1);
        } else if (msg.what == 4119 && page instanceof LoadingCallback) {
            ((LoadingCallback) page).dismissLoading();
        } else if ((msg.what == 4115 || msg.what == 4116) && page instanceof InviteCallback) {
            ((InviteCallback) page).inviteFromList(msg.what, msg.arg1);
        }
    }
}
