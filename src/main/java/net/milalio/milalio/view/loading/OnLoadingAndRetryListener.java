package net.milalio.milalio.view.loading;

import android.view.View;

/**
 * Supplies the layouts of the loading and empty states and wires the retry view. A layout id of 0
 * uses a plain built-in view.
 */
public abstract class OnLoadingAndRetryListener {

    public abstract void setRetryEvent(View retryView);

    public int generateLoadingLayoutId() {
        return 0;
    }

    public int generateEmptyLayoutId() {
        return 0;
    }

    public int generateRetryLayoutId() {
        return 0;
    }
}
