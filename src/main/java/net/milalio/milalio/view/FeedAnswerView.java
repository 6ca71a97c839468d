/*
 * Renders one answer item of a feed: setData pulls the answer out of a FeedWrapperItemEntity and
 * fills an author bar with a read count, a title, an optional picture with a picture-count badge,
 * a content body capped at three lines, topics, and like and comment counters. The child views
 * come from view_feed_answer, which init inflates and looks up, so setData and hideTitle rely on
 * init having run first. hideTitle is an optional extra step that drops the author bar and
 * separator line and re-spaces the title.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.milalio.milalio.widget.EllipsizingTextView;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;

public class FeedAnswerView extends ItemBaseView<FeedWrapperItemEntity> {
    /**
     * 回答的标题条    医生姓名等
     */
    private HomeItemTitleUser mHomeItemTitleUser;
    /**
     * 回答的标题
     */
    private TextView mHomeItemTitle;
    /**
     * 图片（如果有）
     */
    private MilalioImageView mHomeItemPic;
    /**
     * 内容
     */
    private EllipsizingTextView mHomeItemContent;
    /**
     * 回答下面的话题
     */
    private TopicsView mHomeItemTopcsview;
    /**
     * 赞数量
     */
    private UpView mHomeItemUpview;
    /**
     * 评论数量
     */
    private AnswerCountView mHomeItemAnswerview;
    /**
     * 多图标识（如果有）
     */
    private TextView mPicCount;
    /**
     * 多图标识父容器（如果有）
     */
    private ViewGroup mPicGroup;
    /**
     * anchor line
     */
    private LineView mLine;

    public FeedAnswerView(Context context) {
        super(context);
    }

    public FeedAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the author bar and separator, then gives the title new LinearLayout params with 2dp
     * side margins and an 8dp top margin so it sits at the top; the new params replace any margins
     * or weight the layout XML gave it.
     */
    public void hideTitle(){
        mHomeItemTitleUser.setVisibility(GONE);
        mLine.setVisibility(GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dpToPx(2.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(2.0F), 0);
        mHomeItemTitle.setLayoutParams(lp);
    }

    @Override
    protected void init() {
        super.init();
        // Inflating with this view as the root attaches the layout's children directly under it,
        // which is why the findViewById calls below are made on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_answer, this);

        mHomeItemTitleUser = (HomeItemTitleUser) findViewById(R.id.home_item_title_user);
        mHomeItemTitle = (TextView) findViewById(R.id.home_item_title);
        mHomeItemPic = (MilalioImageView) findViewById(R.id.home_item_pic);
        mHomeItemContent = (EllipsizingTextView) findViewById(R.id.home_item_content);
        // Long answer bodies are cut to three lines by the ellipsizing view.
        mHomeItemContent.setMaxLines(3);
        mHomeItemTopcsview = (TopicsView) findViewById(R.id.home_item_topicsview);
        mHomeItemUpview = (UpView) findViewById(R.id.home_item_upview);
        mHomeItemAnswerview = (AnswerCountView) findViewById(R.id.home_item_answerview);
        mPicGroup = (ViewGroup) findViewById(R.id.home_item_pic_group);
        mPicCount = (TextView) findViewById(R.id.text);
        mLine = (LineView) findViewById(R.id.line);
    }

    @Override
    public void setData(FeedWrapperItemEntity entity) {
        FeedItemEntity answer = entity.getAnswer();
        // A wrapper without an answer leaves every child view showing whatever it held before.
        if (answer != null) {
            CounterEntity counterEntity = answer.getCounterEntity();
            // The like, comment and read counters all receive the ANSWER event type together with
            // this answer's id.
            mHomeItemUpview.setData(CountEventEntity.CountEventType.ANSWER, answer.getId(), counterEntity.getUpCount(), false);
            mHomeItemAnswerview.setData(CountEventEntity.CountEventType.ANSWER, answer.getId(), counterEntity.getComment());
            mHomeItemTitleUser.setData(answer.getUser(), getContext().getString(R.string.home_item_action_answer));
            mHomeItemTitleUser.setCountData(CountEventEntity.CountEventType.ANSWER, answer.getId(), counterEntity.getRead());

            List<FileEntity> files = answer.getFiles();
            if (files == null || files.isEmpty()) {
                mPicGroup.setVisibility( View.GONE );
            } else {
                mPicGroup.setVisibility( View.VISIBLE );
                // Clearing the bitmap first stops a picture from an earlier item from staying
                // visible until the new image is set.
                mHomeItemPic.setImageBitmap(null);

                getResources().getDimensionPixelSize(R.dimen.pic_size_small);
                mHomeItemPic.setMiddleImageUrl(files.get(0).getFileUrl());

                int size = files.size();
                // Only the first file is shown as a picture; with more than one file the badge
                // shows the count followed by P, e.g. three files give "3P", while a single file
                // hides the badge.
                if (size > 1) {//显示张数
                    mPicCount.setVisibility(VISIBLE);
                    mPicCount.setText(size + "P");
                } else {
                    mPicCount.setVisibility(GONE);
                }
            }
            mHomeItemTitle.setText(answer.getTitle());
            mHomeItemContent.setText(answer.getContent());
            mHomeItemTopcsview.setData(answer.getTopics());
        }
    }
}
