package net.milalio.milalio.common;

import com.android.volley.VolleyError;

import net.milalio.milalio.view.LoadingView;

/**
 * Told how a paged load goes: started, page loaded, list finished, empty, failed. Screens
 * implement the calls they show; the others fall back to their counterpart or do nothing.
 */
public interface LoadStateListener {

    void showLoading();

    void showEmptyView(LoadingView.EmptyViewType type);

    /** A page of size items arrived. */
    default void onLoadSuccess(int size) {
    }

    /** Loading ended; hasMore says whether more pages exist. */
    default void onLoadFinished(boolean hasMore) {
        showRefreshing(false);
    }

    default void showRefreshing(boolean refresh) {
    }

    default void showVolleyError(VolleyError error) {
        showError(error);
    }

    default void showError(VolleyError error) {
    }

    /** The server refused; resId is the message to show. */
    default void showLoadFailed(int resId) {
    }
}
