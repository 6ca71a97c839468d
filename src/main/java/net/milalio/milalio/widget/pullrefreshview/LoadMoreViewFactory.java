package net.milalio.milalio.widget.pullrefreshview;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.view.LoadingView;

/**
 * Makes the footer a paged list shows below its rows while it loads more.
 */
public interface LoadMoreViewFactory {

    LoadMoreView madeLoadMoreView();

    /**
     * A list footer: loading, the end of the list for the item count, hidden, empty, or an error
     * with retry.
     */
    abstract class LoadMoreView {

        public abstract View createView(Context context, View.OnClickListener reTryListener);

        public abstract void showLoading();

        public abstract void updateForItemCount(int count);

        public abstract void hide();

        public abstract void showEmptyState(LoadingView.EmptyViewType type);

        public abstract void showError(VolleyError error);
    }
}
