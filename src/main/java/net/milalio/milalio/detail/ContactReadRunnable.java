/*
 * Sorts the fragment's shared contacts list in place by its natural order. It then posts to the UI
 * thread, where the loading view is hidden and the contact adapter is built from the sorted list.
 */
package net.milalio.milalio.detail;

import android.app.Activity;

import java.util.Collections;

/**
 * Without the contacts permission: sorts the cached contacts off the main thread, then shows them.
 */
class ContactReadRunnable implements Runnable {

    private final InviteAnswerFragment fragment;

    ContactReadRunnable(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity to post back to, and a null list has nothing to
        // sort; either way nothing happens and the loading view stays.
        if (activity == null || fragment.contacts == null) {
            return;
        }
        Collections.sort(fragment.contacts);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the screen may have been destroyed, or
                // the list set to null, while the sort ran.
                if (!fragment.isActDestroyed() && fragment.contacts != null) {
                    fragment.loadingView.dismiss();
                    fragment.setupContactAdapter();
                }
            }
        });
    }
}
