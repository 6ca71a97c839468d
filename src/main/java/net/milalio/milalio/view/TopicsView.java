/*
 * Lays out up to five topic labels in one horizontal row. When the next label would overflow the
 * widest width measured so far, a "..." label takes its place. setData defers the work by 10 ms so
 * that a measure pass can set mMaxWidth first. setDataImpl hands the current labels to a per-view
 * pool and rebuilds the row from pooled or newly inflated TextViews. It keeps the first optional
 * TYPE argument in mType.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heaven7.core.util.Logger;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ViewRecycler;

public class TopicsView extends LinearLayout {

    public TopicsView(Context context) {
        super(context);
        init();
    }

    public TopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static final String TAG = "TopicsView";
    /**
     * Per instance, so each TopicsView keeps its own pool of TextViews.
     */
    private ViewRecycler<TextView> mViewRecycler;

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        if (mViewRecycler == null) {
            mViewRecycler = new ViewRecycler<TextView>();
        }
    }

    private static void log(String method, String msg) {
        Logger.i(TAG, method, msg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureMaxWidth();
    }

    FeedBaseEntity.TYPE mType;

    private int mMaxWidth;

    /**
     * The limit only ever grows, and a zero measurement is ignored. Measured widths of 0, 720 and
     * 600 leave mMaxWidth at 720, so a view that later shrinks keeps the larger limit.
     */
    private void ensureMaxWidth() {
        if (getMeasuredWidth() == 0) {
            return;
        }
        if (getMeasuredWidth() > mMaxWidth) {
            mMaxWidth = getMeasuredWidth();
        }
    }

    /**
     * One shared listener serves every label; each label carries its TopicEntity as its tag.
     */
    private View.OnClickListener mClickListener = new TopicsClickListener(this);

    /**
     * Reuses a pooled TextView if one is available. Otherwise it inflates view_topic_item with
     * attachToRoot false, so the caller decides when to add it.
     */
    private TextView getTopicView() {
        TextView tv = mViewRecycler.obtain();
        if (tv == null) {
            tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_topic_item, this, false);
        }

        return tv;
    }

    public final static String S_DISEASETAG_TRACKER_NAME = "DiseaseTag";
    public final static String S_SECTIONTAG_TRACKER_NAME = "SectionTag";

    /**
     * Category 1 maps to SectionTag and 2 to DiseaseTag; any other value gives null.
     */
    final String getTrackName(int topicCategory) {
        String trackName = null;
        switch (topicCategory) {
            case 1:
                trackName = S_SECTIONTAG_TRACKER_NAME;
                break;
            case 2:
                trackName = S_DISEASETAG_TRACKER_NAME;
                break;
        }
        return trackName;
    }

    /**
     * The list is read only when the runnable runs 10 ms later, so changes made to it in the
     * meantime are shown. Several calls run in the order they were posted.
     */
    public void setData(final List<TopicEntity> topics, final FeedBaseEntity.TYPE... type) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setDataImpl(topics, type);
            }
        }, 10);
    }

    final void setDataImpl(final List<TopicEntity> topics, final FeedBaseEntity.TYPE... type) {
        // Children go to the pool before removeAllViews empties the row. An empty or null list
        // returns here, before mType is reset, so the previous mType is kept.
        mViewRecycler.recycleChildren(TopicsView.this);

        removeAllViews();
        if (topics == null || topics.isEmpty()) {
            return;
        }
        //dynamic remove extra content.
        final int MAX_TOPIC_DEAL = 5;
        int size = Math.min(topics.size(), MAX_TOPIC_DEAL);

        // The ellipsis is measured first, and its width plus the 5dp margin seeds sumWidth, so
        // room for it is always reserved.
        TextView tv_ellipsis = getTopicView();
        tv_ellipsis.setText("...");
        tv_ellipsis.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_ellipsis.setClickable(false);
        int padding = DensityUtils.dpToPx(5);//右外边距5dp
        int sumWidth = tv_ellipsis.getMeasuredWidth() + padding;
        int maxWidth = mMaxWidth;
        final int extraSpace = 0;
        for (int i = 0; i < size; i++) {
            TextView tv = getTopicView();
            TopicEntity topic = topics.get(i);
            tv.setText(topic.getTopicName());
            tv.setTag(topic);
            tv.setClickable(true);
            tv.setOnClickListener(mClickListener);
            tv.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sumWidth += tv.getMeasuredWidth() + padding;
            // Example: with maxWidth 600, an ellipsis of 30 px and three 200 px labels (5dp
            // counted as 10 px), sumWidth goes 40, 250, 460, then 670. The third label exceeds the
            // limit, so the ellipsis is added and that label is dropped. While mMaxWidth is still
            // 0, there is no limit and up to five labels are added.
            if (maxWidth > 0 && sumWidth > maxWidth - extraSpace) {//exceed the parent width . so we remove it.
                addView(tv_ellipsis);
                // A dropped label that was never attached goes straight back to the pool for the
                // next call.
                if (tv.getParent() == null) {
                    mViewRecycler.recycle(tv);
                }
                break;
            }
            addView(tv);
        }

        // mType is cleared on every non-empty call and takes the first vararg if one is given.
        this.mType = null;
        if (type != null && type.length > 0) {
            this.mType = type[0];
        }
    }
}
