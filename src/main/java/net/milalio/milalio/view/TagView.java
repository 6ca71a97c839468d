/*
 * Lays out topic tags as item views inflated from view_topic_item inside a MultilineLayout.
 * setData and setCaseData build tags whose shared click listener starts the topic screen through
 * ActivityNavigator. setTagData and addTagData build tags that hide themselves on click and report
 * the remaining visible count to an OnItemClickLitener. Each item carries its TopicEntity as the
 * view tag, which the click handlers read back.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MultilineLayout;

public class TagView extends MultilineLayout {

    private OnItemClickLitener mOnItemClickLitener;
    private FeedBaseEntity.TYPE mType;

    /**
     * Shared by every item from setData: reads the TopicEntity from the view tag, does nothing
     * unless it is marked isJump, records the tracking source on a BaseActivity context, then
     * opens the topic by id and name.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TopicEntity topicEntity = (TopicEntity) v.getTag();
            if (topicEntity == null || !topicEntity.isJump()) return;
            Bundle bundle = new Bundle();
            int topicId = topicEntity.getTopicId();
            bundle.putInt("BUNDLE_ID", topicId);
            Context context = getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setFrom(TrackUtils.createFrom("disease", topicId));
            }
            ActivityNavigator.startTopic(context, topicId, topicEntity.getTopicName(), 0);
        }
    };

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Removes entries with tag type 1 from the given list itself, so the caller's list changes
     * too, then shows the rest. Example: tag types 0, 1, 0 leave two tags.
     */
    public void setCaseData(List<TopicEntity> topicEntityList, FeedBaseEntity.TYPE... types) {
        if(topicEntityList!=null&&!topicEntityList.isEmpty()) {
            Iterator<TopicEntity> iterator = topicEntityList.iterator();
            while(iterator.hasNext()){
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                if(iterator.next().getTagType()==1) iterator.remove();
            }
        }
        setData(topicEntityList, types);
    }

    public void setData(final List<TopicEntity> topicEntityList, FeedBaseEntity.TYPE... types) {
        // Old items are always removed first; a null or empty list also hides the whole view.
        removeAllViews();
        if (topicEntityList == null || topicEntityList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int size = topicEntityList.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < size; i++) {
            // Inflated with this as parent for its layout params but not attached; addView
            // attaches it.
            View itemView = inflater.inflate(R.layout.view_topic_item, this, false);

            TextView topicTv = (TextView) itemView.findViewById(R.id.tv_title);
            TopicEntity topicEntity = topicEntityList.get(i);
            topicTv.setText(topicEntity.getTopicName());
            itemView.setTag(topicEntity);
            itemView.setOnClickListener(mClickListener);
            addView(itemView);
        }
        // Only the first type passed is kept; with none it is reset to null.
        mType = null;
        if (types != null && types.length > 0) {
            mType = types[0];
        }
    }

    /**
     * Unlike setData, an empty list leaves the visibility as it is. The layout's root must be a
     * TextView here, since it is cast directly.
     */
    public void setTagData(final List<TopicEntity> topicEntityList) {
        removeAllViews();
        if (topicEntityList == null || topicEntityList.isEmpty()) {
            return;
        }
        int size = topicEntityList.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < size; i++) {
            final TextView textView = (TextView) inflater.inflate(R.layout.view_topic_item, this, false);

            final TopicEntity topicEntity = topicEntityList.get(i);
            textView.setText(topicEntity.getTopicName());
            textView.setTag(topicEntity);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is hidden before counting, so the count excludes it: with three
                    // visible tags, clicking one reports 2.
                    v.setVisibility(View.GONE);
                    int count = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i).getVisibility() == View.VISIBLE) {
                            count++;
                        }
                    }
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, topicEntity, count);
                    }
                }
            });
            addView(textView);
        }
    }

    /**
     * Appends one tag without clearing the others; its click behaves as in setTagData.
     */
    public void addTagData(final TopicEntity topicEntity) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final TextView textView = (TextView) inflater.inflate(R.layout.view_topic_item, this, false);
        textView.setText(topicEntity.getTopicName());
        textView.setTag(topicEntity);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                int count = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).getVisibility() == View.VISIBLE) {
                        count++;
                    }
                }
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, topicEntity, count);
                }
            }
        });
        addView(textView);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * visibleCount is the number of children still visible after the clicked tag was hidden.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, TopicEntity topicEntity, int visibleCount);
    }
}
