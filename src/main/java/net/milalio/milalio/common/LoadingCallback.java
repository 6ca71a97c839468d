package net.milalio.milalio.common;

import com.android.volley.VolleyError;

import net.milalio.milalio.view.LoadingView;

/**
 * The load state of a whole page (or list view), as opposed to ListStateView's list footer.
 */
public interface LoadingCallback {

    /**
     * Covers the page while it loads; useSwipe shows the pull-down spinner instead.
     */
    void showLoading(boolean useSwipe);

    void showContent();

    void showLoadError(VolleyError error);

    /**
     * The page for a server answer code.
     */
    void showTips(int code);

    void showEmptyView(LoadingView.EmptyViewType emptyType);
}
