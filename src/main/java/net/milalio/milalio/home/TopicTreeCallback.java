package net.milalio.milalio.home;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DistrictService;

/**
 * The topic tree: becomes the topic list (topics without children dropped), with the
 * "my subscriptions" entry on top. An empty tree leaves the lists empty.
 */
class TopicTreeCallback implements DistrictService.OnDistricLoaded<TopicEntity> {

    private final SubjectTreeActivity activity;

    TopicTreeCallback(SubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistricLoaded(List<TopicEntity> districs) {
        if (activity.hasDestroyed()) {
            return;
        }
        if (districs == null || districs.isEmpty()) {
            activity.loadingView.dismiss();
            return;
        }
        activity.topics = new ArrayList<>(districs);
        activity.removeEmptyTopics();
        activity.refreshSubscribedTopics();
    }
}
