package net.milalio.milalio.common.track.exposure;

import android.support.v7.widget.RecyclerView;

/**
 * the exposure trigger
 */
public interface ExposureTrigger {

    /**
     * expose the visible items. for manual.
     *
     * @param reason the reason. usually is the type of action
     */
    void exposeCurrent(String reason);

    /**
     * expose the visible items by custom view.
     *
     * @param view  the recycler view
     * @param reason the reason. usually is the type of action
     */
    void exposeView(RecyclerView view, String reason);
}
