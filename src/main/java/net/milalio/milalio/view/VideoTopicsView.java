/*
 * Builds one horizontal row of topic labels that ends with the parent topic. Once the estimated
 * width passes the available width, the row is cut short with a "...# parent" label. Labels are
 * TextViews drawn from a per-instance ViewRecycler, and setData returns the current children to
 * the pool before rebuilding. The available width is the widest nonzero width onMeasure has seen
 * or, before any measure, the screen width minus 28dp.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ViewRecycler;

public class VideoTopicsView extends LinearLayout {
    /**
     * Widest nonzero measured width so far. It never shrinks, and it stays 0 until the view is
     * measured or setData falls back to the screen width.
     */
    private int mMaxWidth;

    public VideoTopicsView(Context context) {
        this(context, null);
    }

    public VideoTopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private TextView getTopicView() {
        // Pooled views are reused first. New ones are inflated with attachToRoot false, so the
        // caller decides whether to add them.
        TextView textView = mViewRecycler.obtain();
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_video_topic_item, this, false);
        }
        return textView;
    }

    /**
     * Per instance, so the pool only holds TextViews inflated with this view's own context.
     */
    private ViewRecycler<TextView> mViewRecycler;

    private void initialize() {
        setOrientation(HORIZONTAL);
        if (mViewRecycler == null) {
            mViewRecycler = new ViewRecycler<>();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() != 0 && getMeasuredWidth() > mMaxWidth) {
            mMaxWidth = getMeasuredWidth();
        }
    }

    public void setData(List<TopicEntity> mData, String parentTopic) {
        // Children go back to the pool before they are removed, so the following getTopicView
        // calls can reuse them.
        mViewRecycler.recycleViews(this);
        removeAllViews();
        int contentWidth;
        if (mData != null && !mData.isEmpty()) {
            int topicSize = mData.size();
            StringBuilder parentTopicSb = new StringBuilder();
            TopicEntity topicEntity;
            // 先测量"...# parentTopic"的宽度，再依次添加话题，超出可用宽度时以"...# parentTopic"结尾
            TextView tempTv = getTopicView();
            parentTopicSb.append("...").append("# ").append(parentTopic);
            tempTv.setText(parentTopicSb.toString());
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.font_size_39));
            // The running total starts at the width of the "...# parent" label, measured with a
            // Paint sized to font_size_39, which reserves room for it before any topic is counted.
            contentWidth = (int) paint.measureText(parentTopicSb.toString());

            if (mMaxWidth <= 0) {
                int sWidth = ScreenUtils.getScreenWidth();
                int withForExtra = DensityUtils.dpToPx(28.0F);
                mMaxWidth = sWidth - withForExtra;
            }
            // Example: with totalWidth 300, a reserved 60 and topics 100 wide each, the first two
            // bring the total to 160 and 260 and are added. The third reaches 360, so the ellipsis
            // label is added instead and the loop stops.
            int totalWidth = mMaxWidth;
            for (int i = 0; i < topicSize; i++) {
                TextView topicView = getTopicView();
                topicEntity = mData.get(i);
                StringBuilder sb = new StringBuilder();
                // The first topic is "# name /", middle ones are " name /" and the last is " name
                // # parent". A single topic is "# name # parent".
                if (i == 0) {
                    sb.append("#").append(" ").append(topicEntity.getTopicName()).append(" ").append(topicSize == 1 ? "# " + parentTopic : "/");
                } else if (i == topicSize - 1) {
                    sb.append(" ").append(topicEntity.getTopicName()).append(" ").append("#").append(" ").append(parentTopic);
                } else {
                    sb.append(" ").append(topicEntity.getTopicName()).append(" ").append("/");
                }
                topicView.setText(sb.toString());
                topicView.setTag(topicEntity);
                topicView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int tvWidth = topicView.getMeasuredWidth();
                contentWidth += tvWidth;
                // A non-positive width disables truncation, so every topic is added.
                if (totalWidth > 0) {
                    if (contentWidth > totalWidth) {
                        addView(tempTv);
                        // The topic that did not fit was never attached, so it goes back to the
                        // pool.
                        if (topicView.getParent() == null) {
                            mViewRecycler.recycle(topicView);
                        }
                        break;
                    }
                }
                addView(topicView);
            }
        } else {
            // With a null or empty list, the row is a single label holding only the parent topic
            // text, without "#".
            TextView topicView = getTopicView();
            topicView.setText(parentTopic);
            addView(topicView);
        }
    }

}
