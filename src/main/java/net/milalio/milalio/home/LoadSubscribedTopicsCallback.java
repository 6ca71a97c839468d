package net.milalio.milalio.home;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.businese.communal.labelselect.LabelCache;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.TopicListEntity;

/**
 * The user's subscribed topics from the server: when there are any, they become the children of
 * the "my subscriptions" entry, which is put on top of the topic list, and are kept for next
 * time.
 */
class LoadSubscribedTopicsCallback implements ResponseListener<BaseEntity<TopicListEntity>> {

    private final SubjectTreeActivity activity;
    private final TopicEntity subscribedTopic;

    LoadSubscribedTopicsCallback(SubjectTreeActivity activity, TopicEntity subscribedTopic) {
        this.activity = activity;
        this.subscribedTopic = subscribedTopic;
    }

    @Override
    public void onResponse(BaseEntity<TopicListEntity> response) {
        if (activity.hasDestroyed() || !response.isSuccess() || response.getData() == null) {
            return;
        }
        ArrayList<TopicEntity> topics = response.getData().getList();
        if (topics != null && !topics.isEmpty()) {
            LabelCache.saveSubscribed(activity, topics);
            subscribedTopic.setChildren(topics);
            activity.topAdapter.addTopic(subscribedTopic);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
