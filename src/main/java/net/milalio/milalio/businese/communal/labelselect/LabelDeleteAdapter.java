/*
 * Renders the currently selected topics as white labels on the selected-label background, each
 * with a delete icon. Tapping the icon clears the topic's select flag and, when the host is
 * LableSubscribeActivity, calls its removeTopic, which refreshes the tree and the count. The
 * adapter keeps a reference to the list it was given rather than a copy, so changes to that list
 * show on the next redraw.
 */
package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 编辑选中标签时出现删除icon
 */
public class LabelDeleteAdapter extends BaseAdapter {
    private Context context;
    private List<TopicEntity> topics;
    private LayoutInflater inflater;

    public LabelDeleteAdapter(Context context, List<TopicEntity> topics) {
        this.context = context;
        this.topics = topics;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeleteViewHolder deleteViewHolder;
        if (convertView == null) {
            deleteViewHolder = new DeleteViewHolder();
            convertView = inflater.inflate(R.layout.lable_item_text_del, parent, false);
            deleteViewHolder.label = (CustomTextView) convertView.findViewById(R.id.label_text);
            deleteViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(deleteViewHolder);
        } else {
            deleteViewHolder = (DeleteViewHolder) convertView.getTag();
        }

        final TopicEntity topic = topics.get(position);
        // The icon's visibility is set only when the context is LableSubscribeActivity, because
        // the single-selection check is asked of that activity.
        if (context instanceof LableSubscribeActivity) {
            // Because && binds tighter than ||, the icon is hidden either for an agency account
            // with exactly one topic selected, so the last one cannot be deleted, or for any topic
            // of type 1. For example, a type 1 topic stays undeletable even for non-agency users.
            if (AccountUtil.isAgency() && ((LableSubscribeActivity) context).isSingleSelected() ||
                    topic.getType() == 1) {
                deleteViewHolder.deleteIcon.setVisibility(View.GONE);
            } else {
                deleteViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }
        deleteViewHolder.label.setText(topic.getTopicName());
        deleteViewHolder.label.setBackgroundResource(R.drawable.ic_label_select);
        deleteViewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
        // The listener is rebound on every call, so a recycled row deletes the topic it now shows,
        // not the one it was first created for.
        deleteViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topic.setIsSelect(false);
                if (context instanceof LableSubscribeActivity) {
                    ((LableSubscribeActivity) context).removeTopic(topic);
                }
            }
        });
        return convertView;
    }

    public class DeleteViewHolder {
        private CustomTextView label;
        private ImageView deleteIcon;
    }
}
