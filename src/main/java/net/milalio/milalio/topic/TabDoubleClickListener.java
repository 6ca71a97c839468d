package net.milalio.milalio.topic;

import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Tapping the current tab again: the tab's list goes back to its top and reloads (event 702 with
 * the tab's index).
 */
class TabDoubleClickListener implements View.OnClickListener {

    private final TopicMainFragment fragment;

    TabDoubleClickListener(TopicMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int tab = v.getParent() instanceof ViewGroup ? ((ViewGroup) v.getParent()).indexOfChild(v) : -1;
        if (tab >= 0 && fragment.isAdded()) {
            EventBus.getDefault().post(new EventMsg<>(EventMsg.DCLICK_TAB_TOPIC, tab));
        }
    }
}
