/*
 * Lists topics that match a search keyword and highlights the first occurrence of the keyword in
 * each name. The items and context come from ListItemAdapter, and updateData replaces the list and
 * the keyword together before redrawing. A tap on a row is refused with a toast when the selection
 * is full or the topic is already selected. Otherwise the topic is posted on the default EventBus
 * and the hosting LableSearchActivity closes, so a subscriber such as LableSubscribeActivity can
 * add it.
 */
package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.communal.labelselect.LableSearchActivity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ToastUtils;

public class LabelSearchAdapter extends ListItemAdapter<List<TopicEntity>> {
    /**
     * Starts as an empty string so getView can call contains before the first updateData.
     */
    private String keyword = "";
    /**
     * Set only in the constructor, so it reflects whether the selection was full when this adapter
     * was created.
     */
    private boolean full;
    private int maxCount;

    public LabelSearchAdapter(Context context, List<TopicEntity> items, int maxCount, boolean full) {
        super(context, items);
        this.maxCount = maxCount;
        this.full = full;
    }

    public void updateData(ArrayList<TopicEntity> topics, String keyword) {
        this.keyword = keyword;
        // The keyword and the list are swapped together, so each row is highlighted against the
        // query that produced it.
        this.items = topics;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if (convertView == null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item_history_key,
                    null);
            holder.text = (TextView) convertView.findViewById(R.id.search_key);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        final TopicEntity topic = items.get(position);
        String value = topic.getTopicName();
        SpannableString info = new SpannableString(value);
        // Only the first match is colored. For example, the name "abcab" with keyword "ab" colors
        // characters 0 to 2. An empty keyword matches at index 0 and gives a zero-length span, so
        // nothing is highlighted.
        if (!TextUtils.isEmpty(value) && value.contains(keyword)) {
            int index = value.indexOf(keyword);
            info.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                            .font_color_007eff)), index, index + keyword.length(),
                    0);
        }
        holder.text.setText(info);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (full) {
                    ToastUtils.show(context, context.getString(R.string.label_max_toast, maxCount));
                } else {
                    // An already selected topic only triggers a toast and is not posted again.
                    if (topic.isSelect()) {
                        ToastUtils.show(context, R.string.topic_subscribe_contain);
                    } else {
                        // The event carries the topic with code 801; LableSubscribeActivity's
                        // subscriber matches it against its topic tree with equals.
                        EventBus.getDefault().post(new EventMsg<TopicEntity>(801,
                                topic));
                        if (context instanceof LableSearchActivity) {
                            ((LableSearchActivity) context).finish();
                        }
                    }
                }
            }
        });
        return convertView;
    }

    public class SearchViewHolder {
        private TextView text;
    }
}
