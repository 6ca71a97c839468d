/*
 * Handles the request for the user's subscribed topics, which TopicsLoadCallback sends once the
 * list is built. A complete server list replaces the LabelCache copy and is marked as chosen. An
 * incomplete response or a network error falls back to the cached list.
 */
package net.milalio.milalio.communal.labelselect;

import com.android.volley.VolleyError;

import net.milalio.milalio.businese.communal.labelselect.LabelCache;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TopicListEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The user's subscribed topics: kept for next time and marked as chosen.
 */
class SubscribedLoadCallback implements ResponseListener<BaseEntity<TopicListEntity>> {

    private final LableSubscribeActivity activity;

    SubscribedLoadCallback(LableSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<TopicListEntity> response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideDialogLoading();
        // Each link of the chain is checked, so a success with no data or no list falls back to
        // the cache instead of throwing.
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getList() != null) {
            LabelCache.saveSubscribed(activity, response.getData().getList());
            activity.markSelected(response.getData().getList());
        } else {
            activity.markSelected(LabelCache.loadSubscribed(activity));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.hideDialogLoading();
            // The cached list is marked before the error is shown, so the screen still reflects
            // the last saved choice without a network.
            activity.markSelected(LabelCache.loadSubscribed(activity));
            ErrorHandler.showNetworkError(error);
        }
    }
}
