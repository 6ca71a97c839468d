/*
 * Runs when DistrictService delivers the topics. It builds a LabelSelectView adapter around a copy
 * of them, wires topic taps to toggle, sets the adapter on the expandable list, and then asks for
 * the subscribed topics so their callback can mark them. A tap flips a topic's select flag and
 * reports the change to the activity.
 */
package net.milalio.milalio.communal.labelselect;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.labelselect.LabelExpandAdapter;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.DistrictService;

/**
 * All topics loaded: they are listed by group (a tapped topic is chosen or dropped, at most 30),
 * and the user's subscribed topics are asked for to mark them.
 */
class TopicsLoadCallback implements DistrictService.OnDistricLoaded<TopicEntity> {

    private final LableSubscribeActivity activity;

    TopicsLoadCallback(LableSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistricLoaded(List<TopicEntity> topics) {
        if (activity.isFinishing()) {
            return;
        }
        // A null list becomes an empty one so the adapter never gets null, and the copy keeps the
        // loader's list apart from the activity's.
        activity.topics = topics == null ? new ArrayList<TopicEntity>() : new ArrayList<>(topics);
        activity.adapter = new LabelSelectView(activity, activity.topics);
        activity.adapter.setUpdateListener(new LabelExpandAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(TopicEntity topic) {
                toggle(topic);
            }
        });
        activity.expandList.setAdapter(activity.adapter);
        // Asked for only after the adapter is set, so the subscribed topics have rows to mark.
        activity.fetchSubscribed();
    }

    private void toggle(TopicEntity topic) {
        if (!topic.isSelect()) {
            if (activity.isSelectionFull()) {
                ToastUtils.show(activity, R.string.label_subscribe_max_toast);
                return;
            }
            topic.setIsSelect(true);
            activity.setTopicSelected(topic, true);
        } else if (AccountUtil.isAgency() && activity.hasSingleSelection()) {
            ToastUtils.show(activity, R.string.label_subscribe_agency);
        } else {
            topic.setIsSelect(false);
            activity.addSelectedTopic(topic);
        }
    }
}
