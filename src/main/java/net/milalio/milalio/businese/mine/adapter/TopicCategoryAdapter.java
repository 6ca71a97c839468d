/*
 * ListView adapter for topics in one of two styles. Main sections show an icon, up to two lines of
 * name and a divider. Child sections show a single line with no icon and no divider. addTopics
 * appends and setTopics replaces the list, and each refreshes the view when it changes the list.
 * setSelectedPosition marks one row, and getView draws that row's text, icon tint and divider in
 * the highlight color while other rows get the default colors.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.LineView;

public class TopicCategoryAdapter extends BaseAdapter {
    private ArrayList<TopicEntity> topics;
    private Context context;
    private SectionType sectionType;

    public TopicCategoryAdapter(Context context, SectionType sectionType) {
        this.context = context;
        topics = new ArrayList<>();
        this.sectionType = sectionType;
    }

    public void addTopics(List<TopicEntity> topics) {
        if(topics!=null && !topics.isEmpty()) {
            this.topics.addAll(topics);
            notifyDataSetChanged();
        }
    }

    public void setTopics(List<TopicEntity> topics) {
        // A null or empty argument clears the list. Otherwise the elements are copied into the
        // adapter's own list, so later changes to the caller's list do not reach the adapter.
        List<TopicEntity> newTopics = (topics == null || topics.isEmpty()) ? new ArrayList<TopicEntity>() : topics;
        this.topics.clear();
        this.topics.addAll(newTopics);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when topics are added or replaced.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    public TopicEntity getTopic(int position) {
        return topics.get(position);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    public enum SectionType {
        MAIN_SECTION(1),
        CHILD_SECTION(0);
        private int value;

        SectionType(int type) {
            this.value = type;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TopicEntity topic = getTopic(position);
        // Reuses the recycled row when the ListView passes one and inflates a new one only
        // otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_filter_category_item, null);
        }
        ImageView iconView = (ImageView) ViewHolder.get(convertView, R.id.category_icon);
        FrameLayout layout = (FrameLayout) ViewHolder.get(convertView, R.id.fl_content);
        TextView topicView = (TextView) ViewHolder.get(convertView, R.id.category_name);
        LineView bottomLine = ViewHolder.get(convertView, R.id.divider);

        if (sectionType == SectionType.MAIN_SECTION) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_white_to_gray));
            topicView.setMaxLines(2);
            iconView.setVisibility(View.VISIBLE);
            // Main rows load the topic image at the small size into the now visible icon.
            GlideUtil.load(iconView.getContext(),topic.getImgUrl(), GlideUtil.ImageSize.SMALL).into(iconView);
            bottomLine .setVisibility(View.VISIBLE);
        } else {
            layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            topicView.getPaint().setFakeBoldText(false);
            iconView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            topicView.setSingleLine();
        }

        topicView.setText(topic.getTopicName());
        View filterLayout = ViewHolder.get(convertView, R.id.circle_filter_layout);
        if (selectedPosition == position) {
            topicView.setTextColor(context.getResources().getColor(R.color.font_color_0064ff));
            // An empty URL, or one that is just two single quotes after trimming, counts as no
            // image and gets no tint; otherwise the icon is tinted with the highlight color.
            if(TextUtils.isEmpty(topic.getImgUrl()) || "''".equalsIgnoreCase(topic.getImgUrl().trim()) ){
                iconView.setColorFilter(Color.TRANSPARENT);
            }else {
                //icon 上的蓝色块
                iconView.setColorFilter(context.getResources().getColor(R.color.font_color_0064ff));
            }
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.font_color_0064ff));
        } else {
            //整个view 背景
            filterLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            //底部线 颜色
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.font_color_e8ecf4));
            topicView.setTextColor(context.getResources().getColor(R.color.black));
            iconView.setColorFilter(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * -1 marks no selection, since ListView positions start at 0.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Invalidates the data set so the ListView rebuilds every row and moves the highlight.
        notifyDataSetInvalidated();
    }


}
