/*
 * Builds the two-level topic picker. Each top-level topic is a group header with an image, a name
 * and an expand arrow. Each group has exactly one child row, which holds a GridView of that
 * topic's children drawn by LabelTextAdapter. Taps in the grid are handled here rather than
 * through the list's child selection. Inside LableSubscribeActivity a tap toggles the topic's
 * select flag and calls the activity's addTopic or removeTopic, which check the limits and show
 * the selection; in any other host the tapped topic goes to the listener set with
 * setOnTopicClickListener.
 */
package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 扩展ListView适配器
 */
public class LabelExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<TopicEntity> topics;
    private LayoutInflater inflater;
    /**
     * Holds the children of whichever group was bound last; every getChildView call overwrites it.
     */
    private ArrayList<TopicEntity> childTopics;
    /**
     * Consulted only when the context is not LableSubscribeActivity; it may stay null.
     */
    private OnTopicClickListener topicClickListener;

    @Override
    public Object getGroup(int groupPosition) {
        return getTopic(groupPosition);
    }

    public LabelExpandAdapter(Context context, ArrayList<TopicEntity> topics) {
        this.context = context;
        // A null list becomes an empty one, so getGroupCount returns 0 instead of failing.
        if (topics == null) {
            this.topics = new ArrayList<TopicEntity>();
        } else {
            this.topics = topics;
        }
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return topics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has a single child, because the whole grid of its sub-topics is one row.
        return 1;
    }

    public TopicEntity getTopic(int groupPosition) {
        return topics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the group's entire children list, matching the one-row-per-group
        // layout.
        return topics.get(groupPosition).getChildren();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.lable_list_parent_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The expanded flag controls the arrow and the title color, so it has to be applied on
        // every bind of a recycled header.
        holder.bind(topics.get(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.lable_list_child_item, parent, false);
            childHolder = new ChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        childTopics = topics.get(groupPosition).getChildren();
        // A fresh LabelTextAdapter is made on each bind, so after notifyDataSetChanged the grid
        // reflects the group's current children.
        LabelTextAdapter childAdapter = new LabelTextAdapter(context, childTopics);
        childHolder.gridView.setAdapter(childAdapter);
        childHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The children are looked up again at click time from the captured groupPosition,
                // not read from childTopics, which by then may belong to another group.
                ArrayList<TopicEntity> childs = topics.get(groupPosition).getChildren();
                if (childs != null) {
                    TopicEntity t = childs.get(position);
                    if (t != null) {
                        // A type 1 topic cannot be toggled and the tap only shows a toast;
                        // markSelected in the activity copies this type from the subscribed list.
                        if (t.getType() == 1) {
                            ToastUtils.show(context, R.string.label_subscribe_toast);
                        } else {
                            if (context instanceof LableSubscribeActivity) {
                                if (!t.isSelect()) {
                                    // Selecting is refused once the activity reports the limit.
                                    // For example, with 30 topics already chosen isFull is true,
                                    // so the tap only shows a toast.
                                    if (((LableSubscribeActivity) context).isFull()) {
                                        ToastUtils.show(context, R.string.label_subscribe_max_toast);
                                        return;
                                    }
                                    // The flag is set before addTopic, which calls
                                    // notifyDataSetChanged, so the redraw already sees the new
                                    // state.
                                    t.setIsSelect(true);
                                    ((LableSubscribeActivity) context).addTopic(t, true);
                                } else {
                                    // Agency accounts may not deselect their last remaining topic.
                                    // Other accounts can empty the selection, which disables the
                                    // activity's confirm button.
                                    if (AccountUtil.isAgency()) {
                                        if (((LableSubscribeActivity) context).isSingleSelected()) {
                                            ToastUtils.show(context, R.string.label_subscribe_agency);
                                            return;
                                        }
                                        t.setIsSelect(false);
                                        ((LableSubscribeActivity) context).removeTopic(t);
                                    } else {
                                        t.setIsSelect(false);
                                        ((LableSubscribeActivity) context).removeTopic(t);
                                    }
                                }
                            } else {
                                // Outside the subscribe screen a tap is only forwarded, and it is
                                // dropped when no listener is set.
                                if (topicClickListener != null) {
                                    topicClickListener.onTopicClick(t);
                                }
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; taps reach the grid's own item listener
        // instead.
        return false;
    }

    /**
     * 显示分组标题的ViewHolder
     */
    private class GroupViewHolder {
        private MilalioImageView image;
        private TextView content;
        private ImageView indicator;

        public GroupViewHolder(View convertView) {
            image = (MilalioImageView) convertView.findViewById(R.id.img_lable_pic);
            content = (TextView) convertView.findViewById(R.id.tv_lable_content);
            indicator = (ImageView) convertView.findViewById(R.id.iv_image_indicator);
        }

        /**
         * A collapsed header shows a down arrow and the normal text color, and an expanded one
         * shows an up arrow and the highlight color. A null or empty image URL falls back to the
         * default drawable.
         */
        public void bind(TopicEntity data, boolean isExpand) {
            if (!isExpand) {
                indicator.setBackgroundResource(R.mipmap.down_arrow);
                content.setTextColor(context.getResources().getColor(R.color.bg_color_454554));
            } else {
                indicator.setBackgroundResource(R.mipmap.up_arrow);
                content.setTextColor(context.getResources().getColor(R.color.common_blue_bg));
            }
            if (data.getImgUrl() != null && !data.getImgUrl().isEmpty()) {
                image.setImageUrl(data.getImgUrl());
            } else {
                image.setImageUrl(R.drawable.ic_default_icon_details);
            }
            content.setText(data.getTopicName());
        }
    }

    /**
     * 显示子项的ViewHolder
     */
    private class ChildViewHolder {
        private GridView gridView;

        public ChildViewHolder(View convertView) {
            gridView = (GridView) convertView.findViewById(R.id.recyler_grid_child);
        }
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.topicClickListener = listener;
    }

    public interface OnTopicClickListener {
        void onTopicClick(TopicEntity topic);
    }
}
