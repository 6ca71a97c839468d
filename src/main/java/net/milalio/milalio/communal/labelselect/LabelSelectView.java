package net.milalio.milalio.communal.labelselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.TopicEntity;

/**
 * The chosen labels as a row of tags; tapping a tag takes that label out and tells the listener.
 */
public class LabelSelectView extends LinearLayout {

    /** Told that the chosen labels changed. */
    public interface OnLabelsUpdateListener {
        void onLabelsUpdated(List<TopicEntity> labels);
    }

    private final List<TopicEntity> labels = new ArrayList<>();
    private OnLabelsUpdateListener updateListener;

    public LabelSelectView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LabelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The chosen labels; after a change call notifyDataSetChanged. */
    public List<TopicEntity> getLabels() {
        return labels;
    }

    public void setUpdateListener(OnLabelsUpdateListener listener) {
        this.updateListener = listener;
    }

    /** Draws one tag per chosen label. */
    public void notifyDataSetChanged() {
        removeAllViews();
        for (final TopicEntity label : labels) {
            TextView tag = new TextView(getContext());
            tag.setText(label.getTopicName());
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    labels.remove(label);
                    notifyDataSetChanged();
                    if (updateListener != null) {
                        updateListener.onLabelsUpdated(labels);
                    }
                }
            });
            addView(tag);
        }
    }
}
