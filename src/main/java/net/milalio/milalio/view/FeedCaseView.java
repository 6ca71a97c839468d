/*
 * Renders one case item of a feed: setData takes the case from a FeedWrapperItemEntity and fills
 * an author bar with a recommend label, a title, an image group whose images can be tapped,
 * topics, symptom text, and read, comment and follow counters. init inflates view_feed_case and
 * binds every child field, which setData and hideTitle then use. hideTitle optionally removes the
 * author bar and separator and re-spaces the title row.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.LineView;

public class FeedCaseView extends ItemBaseView<FeedWrapperItemEntity> {
    /**
     * 病例标题以上的条    医生姓名等
     */
    private HomeItemTitleUser mHomeItemTitleUser;
    /**
     * 病案标题
     */
    private TextView mHomeItemTitle;
    /**
     * 图片组
     */
    private ImageGroupView mHomeItemImagegroupview;
    /**
     * 病例下面的话题
     */
    private TopicsView mHomeItemTopicsview;
    /**
     * 收藏数量
     */
    private FocusView mHomeItemFocusview;
    /**
     * 评论数量
     */
    private AnswerCountView mHomeItemCommentview;
    /**
     * 病例的症状描述
     */
    private TextView mText;
    /**
     * anchor line
     */
    private LineView mLine;

    /**
     * Row holding the case title; hideTitle re-margins this container rather than the title text
     * itself.
     */
    private LinearLayout mLayTitle;

    public FeedCaseView(Context context) {
        super(context);
    }

    public FeedCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the author bar and line, then replaces the title row's params with MATCH_PARENT width,
     * WRAP_CONTENT height, 2dp left and right margins and an 8dp top margin, dropping whatever
     * params the XML gave it.
     */
    public void hideTitle(){
        mHomeItemTitleUser.setVisibility(GONE);
        mLine.setVisibility(GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(2.0F), 0);
        mLayTitle.setLayoutParams(lp);
    }

    @Override
    protected void init() {
        super.init();
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_case, this);

        mHomeItemTitleUser = (HomeItemTitleUser) findViewById(R.id.home_item_title_user);
        mHomeItemTitle =  (TextView) findViewById(R.id.home_item_title);
        mHomeItemImagegroupview =  (ImageGroupView) findViewById(R.id.home_item_imagegroupview);
        // Images in the group are made clickable once here, and this holds for every case the view
        // later shows.
        mHomeItemImagegroupview.setImageViewCanClicked(true);
        mHomeItemTopicsview =  (TopicsView) findViewById(R.id.home_item_topicsview);
        mHomeItemFocusview =  (FocusView) findViewById(R.id.home_item_focusview);
        mHomeItemCommentview =  (AnswerCountView) findViewById(R.id.home_item_commentview);
        mText =  (TextView) findViewById(R.id.home_item_content);
        mLine = (LineView) findViewById(R.id.line);
        mLayTitle = (LinearLayout) findViewById(R.id.ly_title);
    }

    @Override
    public void setData(FeedWrapperItemEntity entity) {
        FeedItemEntity casem = entity.getCasem();
        // With no case in the wrapper nothing is updated and the views keep their earlier content.
        if (casem != null) {
            CounterEntity counterEntity = casem.getCounterEntity();
            mHomeItemTitleUser.setData(casem.getUser(), getContext().getString(R.string.home_item_action_case));
            // The three counters are set only when a counter entity exists; otherwise those views
            // keep their earlier values, while the author, title, topics, images and text below
            // are still filled.
            if (counterEntity != null) {
                mHomeItemTitleUser.setCountData(CountEventEntity.CountEventType.CASE, casem.getId(), counterEntity.getRead());
                mHomeItemCommentview.setData(CountEventEntity.CountEventType.CASE, casem.getId(), counterEntity.getComment());
                mHomeItemFocusview.setData(CountEventEntity.CountEventType.CASE, casem.getId(), counterEntity.getFollow());
            }
            // The recommend label follows the wrapper's top flag, not a field of the case itself.
            mHomeItemTitleUser.showRecommendLabel(entity.isTop());
            mHomeItemTitle.setText(casem.getTitle());
            mHomeItemTopicsview.setData(casem.getTopics());
            List<FileEntity> files = casem.getFiles();
            // A null or empty file list hides the image group; otherwise the whole list goes to
            // it.
            if (files == null || files.isEmpty()) {
                mHomeItemImagegroupview.setVisibility(View.GONE);
            }else {
                mHomeItemImagegroupview.setVisibility(View.VISIBLE);
                mHomeItemImagegroupview.setData(files);
            }
            mText.setText(casem.getContent());
        }
    }
}
