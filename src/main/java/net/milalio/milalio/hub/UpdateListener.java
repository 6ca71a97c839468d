/*
 * Pages the circle page's feed through CommentPagedLoader, and on every load or refresh also
 * requests the circle's details for the header. That request goes to the activity's
 * circleResponseListener, separate from the feed. setLoadListener turns the loader's load-state
 * callbacks into ButtonClickListener calls so the page can follow each load.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.ButtonClickListener;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.LoadStateListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.RefreshView;

/**
 * The circle page's feed; each (re)load also fetches the circle itself for the header. The page
 * follows the load through its ButtonClickListener calls.
 */
class UpdateListener extends CommentPagedLoader<BaseEntity<CircleItemEntity>, FeedBaseEntity> {

    /**
     * Gives the circleId for the detail request and the listener that receives the answer.
     */
    private final CircleDetailsActivity activity;

    /**
     * Everything but the activity goes to the paged loader as it is.
     */
    UpdateListener(CircleDetailsActivity activity, Object page, String url, HashMap<String, String> params,
                   Class entity, ListItemAdapter<List<FeedBaseEntity>> adapter, RefreshView refreshView) {
        super(page, url, params, entity, adapter, refreshView);
        this.activity = activity;
    }

    /**
     * Builds fresh base params each time and adds the circle id as text; the answer is handled by
     * the activity.
     */
    private void loadCircle() {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("circleId", String.valueOf(activity.circleId));
        new EntityRequest<>(ApiConfig.circleDetailUrl, params, CircleItemEntity.class, activity.circleResponseListener).load();
    }

    @Override
    public void load() {
        // The detail request is sent before the feed load, and the two finish independently in
        // either order.
        loadCircle();
        super.load();
    }

    @Override
    public void refresh() {
        // A refresh fetches the header again too, so the circle's details stay current with the
        // feed.
        loadCircle();
        super.refresh();
    }

    /**
     * Adapts load-state callbacks to the page's ButtonClickListener.
     */
    public void setLoadListener(final ButtonClickListener listener) {
        setLoadStateListener(new LoadStateListener() {
            @Override
            public void showLoading() {
                listener.onLoadStart();
            }

            @Override
            public void onLoadSuccess(int size) {
                // A load that brings zero items sends nothing to the page from here; an empty feed
                // is reported through showEmptyView.
                if (size > 0) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void showEmptyView(LoadingView.EmptyViewType type) {
                // Passes the empty-view type through unchanged.
                listener.onLoadEmpty(type);
            }

            @Override
            public void showError(VolleyError error) {
                listener.onLoadError(error);
            }
        });
    }
}
