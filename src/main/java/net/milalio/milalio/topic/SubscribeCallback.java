package net.milalio.milalio.topic;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.StatusEntity;

/**
 * Whether the user subscribes to the topic (status 1): shown in the title bar, and remembered as
 * the state the screen was opened with; then the topic's feeds are counted.
 */
class SubscribeCallback implements ResponseListener<BaseEntity<StatusEntity>> {

    private final TopicMainActivity activity;

    SubscribeCallback(TopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<StatusEntity> response) {
        if (activity.isFinishing()) {
            return;
        }
        boolean subscribed = response != null && response.isSuccess() && response.getData() != null
                && response.getData().getStatus() == 1;
        activity.topic.setIsSelect(subscribed);
        activity.initialSelect = subscribed;
        activity.updateTitleAndSubscribe(activity.topic.getTopicName(), subscribed);
        activity.loadTopicFeeds();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.initialSelect = activity.topic.isSelect();
            activity.updateTitleAndSubscribe(activity.topic.getTopicName(), activity.topic.isSelect());
            activity.loadTopicFeeds();
        }
    }
}
