/*
 * Lists topics in a ListView-style adapter and colors the first match of the current search
 * keyword inside each topic name. Results accumulate through addTopics until clear empties the
 * list, and both refresh the view. Rows reuse a cached ViewHolder, so tv_name is looked up once
 * per inflated view.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;

/**
 * 关键字分类查找病例的Adapter
 */
public class TopicSearchAdapter extends BaseAdapter {

    private ArrayList<TopicEntity> topics;
    private Context context;
    /**
     * Keyword from the latest non-empty addTopics call; it applies to every row, including rows
     * added by earlier calls.
     */
    private String keyword;

    static class ViewHolder {
        public TextView nameView;
    }

    public TopicSearchAdapter(Context context) {
        this.context = context;
        if (topics == null) {
            topics = new ArrayList<>();
        }
    }

    /**
     * Appends rather than replaces, so call clear first for a fresh search. A null or empty batch
     * changes neither the list nor the keyword and skips the refresh.
     */
    public void addTopics(ArrayList<TopicEntity> topics, String keyword) {
        if(topics != null && !topics.isEmpty()) {
            this.keyword = keyword;
            this.topics.addAll(topics);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        if (topics != null && topics.size() > 0) {
            topics.clear();
        }
        // Refreshes even when the list was already empty.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    public TopicEntity getTopic(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a different topic after clear and new
        // appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicEntity topic = topics.get(position);
        ViewHolder holder;
        // Inflates and caches a holder only for a new row; a recycled row already carries its
        // holder in its tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_casem_kind, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpannableString spanName = new SpannableString(topic.getTopicName());
        // Only the first occurrence is colored. For "heart surgery" and keyword "surg", start is 6
        // and end is 10, so characters 6 to 9 turn blue.
        if (topic.getTopicName().contains(keyword)) {
            int start = topic.getTopicName().indexOf(keyword);
            int end = start + keyword.length();
            int color = context.getResources().getColor(R.color.font_color_007eff);
            spanName.setSpan(new ForegroundColorSpan(color), start, end, 0);
        }
        holder.nameView.setText(spanName);
        return convertView;
    }


}
