/*
 * Main-thread handler for the member picker's search: on message 0 it runs the fragment's search
 * with the keyword the fragment holds when the message is handled.
 */
package net.milalio.milalio.hub.manage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Search debounce of the member picker: message 0 searches the latest keyword.
 */
class TitleBarClickListener extends Handler {

    private final SelectMemberFragment fragment;

    TitleBarClickListener(SelectMemberFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and a fragment that is no longer added gets no search.
        if (msg.what == 0 && fragment.isAdded()) {
            fragment.searchMembers(fragment.searchKeyword);
        }
    }
}
