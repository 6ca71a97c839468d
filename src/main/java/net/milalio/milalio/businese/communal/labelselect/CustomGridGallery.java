package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;
import android.util.AttributeSet;

import net.milalio.milalio.entity.TopicEntity;

/**
 * The paged grid of chosen topic labels (the label-select screen's gallery).
 */
public class CustomGridGallery extends net.milalio.milalio.communal.labelselect.CustomGridGallery {

    public CustomGridGallery(Context context) {
        super(context);
    }

    public CustomGridGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds or removes the topic by its isSelect flag and redraws the pages.
     */
    public void addTopic(TopicEntity topic, boolean scroll) {
        selectTopic(topic, scroll);
    }
}
