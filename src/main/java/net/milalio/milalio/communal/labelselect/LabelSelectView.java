package net.milalio.milalio.communal.labelselect;

import android.content.Context;

import java.util.ArrayList;

import net.milalio.milalio.businese.communal.labelselect.LabelExpandAdapter;
import net.milalio.milalio.entity.TopicEntity;

/**
 * The topic groups with their labels, as the live {@link LabelExpandAdapter} shows them; a tapped
 * label goes to the update listener.
 */
public class LabelSelectView extends LabelExpandAdapter {

    public LabelSelectView(Context context, ArrayList<TopicEntity> topics) {
        super(context, topics);
    }

    public void setUpdateListener(OnTopicClickListener listener) {
        setOnTopicClickListener(listener);
    }
}
