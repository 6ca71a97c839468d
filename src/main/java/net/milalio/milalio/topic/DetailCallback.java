/*
 * Stores the loaded topic details on the activity and then, whatever the outcome, asks for the
 * subscription state. The loading chain therefore goes on even when the details request fails. The
 * topic id always comes from the activity, and a missing name is taken from the name the activity
 * already had.
 */
package net.milalio.milalio.topic;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TopicEntity;

/**
 * The topic's details: kept as the screen's topic, then its subscription state is asked for.
 */
class DetailCallback implements ResponseListener<BaseEntity<TopicEntity>> {

    private final TopicMainActivity activity;

    DetailCallback(TopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<TopicEntity> response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.isSuccess() && response.getData() != null) {
            TopicEntity detail = response.getData();
            // The reply's id is overwritten with the activity's own, so the stored topic keeps the
            // id the screen was opened with.
            detail.setTopicId(activity.topicId);
            if (detail.getTopicName() == null) {
                detail.setTopicName(activity.topicName);
            }
            activity.topic = detail;
            activity.topicName = detail.getTopicName();
        }
        // Called after a successful, empty or failed reply alike. After a failure, the next step
        // works with whatever topic the activity held before.
        activity.loadTopicStatus();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.loadTopicStatus();
        }
    }
}
