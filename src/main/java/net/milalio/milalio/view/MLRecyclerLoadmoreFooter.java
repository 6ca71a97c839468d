/*
 * Supplies load-more footers for a list. Each madeLoadMoreView call returns a new wrapper that
 * creates one ListFooterView on its first createView call. The wrapper then forwards loading, end,
 * empty, error and hide states to that footer.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.widget.ListFooterView;
import net.milalio.milalio.widget.pullrefreshview.LoadMoreViewFactory;

public class MLRecyclerLoadmoreFooter implements LoadMoreViewFactory {

    /**
     * 当列表不小于最小显示值时，才显示列表全部加载完成；小于时直接隐藏，不独立显示
     */
    private static final int SHOW_LIST_END_MIN_COUNT = 10;


    @Override
    public LoadMoreView madeLoadMoreView() {
        return new FooterLoadMoreView();
    }

    private class FooterLoadMoreView extends LoadMoreView {

        private ListFooterView footerView;

        /**
         * The footer and its retry listener are set only once; later calls return the same view
         * and ignore the new listener. The other methods use footerView, so createView must run
         * before them.
         */
        @Override
        public View createView(Context context, View.OnClickListener reTryListener) {
            if (footerView == null) {
                footerView = new ListFooterView(context);
                footerView.setFooterRetryOnClickListener(reTryListener);
            }
            return footerView;
        }

        @Override
        public void showLoading() {
            footerView.showLoading();
        }

        @Override
        public void updateForItemCount(int count) {
            // E.g. 12 items show the end marker, while 9 items hide the footer.
            if (count >= SHOW_LIST_END_MIN_COUNT) {
                footerView.showListEnd();
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void hide() {
            footerView.setVisibility(View.GONE);
        }

        @Override
        public void showEmptyState(LoadingView.EmptyViewType type) {
            footerView.showEmptyState(type);
        }

        @Override
        public void showError(VolleyError error) {
            footerView.showError(error);
        }

    }


}
