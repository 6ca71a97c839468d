/*
 * Records the total number of the topic's feeds on the activity when the count request succeeds. A
 * failed or empty reply, or a network error, leaves the previous count as it was.
 */
package net.milalio.milalio.topic;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * The topic's feeds: their total is kept as the topic's count.
 */
class FeedsCallback implements ResponseListener<BaseListEntity> {

    private final TopicMainActivity activity;

    FeedsCallback(TopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (response != null && response.isSuccess() && response.getData() != null) {
            activity.count = response.getData().getTotal();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
