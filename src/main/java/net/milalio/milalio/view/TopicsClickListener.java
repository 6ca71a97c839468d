package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on one of TopicsView's tags opens that topic's page (the topic rides on the tag's view tag).
 */
class TopicsClickListener implements View.OnClickListener {

    TopicsClickListener(TopicsView topicsView) {
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof TopicEntity) {
            ActivityNavigator.startTopicDetail(v.getContext(), (TopicEntity) v.getTag(), 0);
        }
    }
}
