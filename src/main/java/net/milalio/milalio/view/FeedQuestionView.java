/*
 * Renders a question item of a feed: setData reads the question from a FeedWrapperItemEntity and
 * fills an author bar, a title, an optional first picture with a count badge, a three-line content
 * body, topics, and read, comment and follow counters. The picture and the body share a content
 * container that is hidden only when the question has neither files nor text. init inflates
 * view_feed_question and binds the fields, and hideTitle optionally drops the author bar and line
 * and re-spaces the title.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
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

public class FeedQuestionView extends ItemBaseView<FeedWrapperItemEntity> {
    /**
     * 提问标题以上的条    医生姓名等
     */
    private HomeItemTitleUser mHomeItemTitleUser;
    /**
     * 提问病案标题
     */
    private TextView mHomeItemTitle;
    /**
     * 图片（如果有）
     */
    private MilalioImageView mImage;
    /**
     * 多图标识父容器（如果有）
     */
    private ViewGroup mPicGroup;
    /**
     * 多图标识（如果有）
     */
    private TextView mPicCount;
    /**
     * 提问下面的话题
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
     * 内容描述
     */
    private EllipsizingTextView mContent;
    /**
     * 内容描述的Container
     */
    private ViewGroup mContentGroup;
    /**
     * anchor line
     */
    private LineView mLine;
    private final Rect mTempRect = new Rect();

    public FeedQuestionView(Context context) {
        super(context);
    }

    public FeedQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the author bar and separator and gives the title new params with 2dp side margins and
     * an 8dp top margin, replacing any params set in XML.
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
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_question, this);

        mHomeItemTitleUser = (HomeItemTitleUser) findViewById(R.id.home_item_title_user);
        mHomeItemTitle = (TextView) findViewById(R.id.home_item_title);
        mHomeItemTopicsview = (TopicsView) findViewById(R.id.home_item_topicsview);
        mHomeItemFocusview = (FocusView) findViewById(R.id.home_item_focusview);
        mHomeItemCommentview = (AnswerCountView) findViewById(R.id.home_item_commentview);
        mImage = (MilalioImageView) findViewById(R.id.home_item_pic);
        mContent = (EllipsizingTextView) findViewById(R.id.home_item_content);
        // The description is capped at three lines by the ellipsizing view.
        mContent.setMaxLines(3);
        mContentGroup = (ViewGroup) findViewById(R.id.home_item_content_group);
        mPicGroup = (ViewGroup) findViewById(R.id.home_item_pic_group);
        mPicCount = (TextView) findViewById(R.id.text);
        mLine = (LineView) findViewById(R.id.line);
    }

    @Override
    public void setData(FeedWrapperItemEntity entity) {
        FeedItemEntity question = entity.getQuestion();
        // Without a question in the wrapper, nothing is updated.
        if ( question != null ) {
            CounterEntity counterEntity = question.getCounterEntity();
            mHomeItemTitleUser.setData(question.getUser(), getContext().getString(R.string.home_item_action_question));
            // All three counters use the ANSWER event type with the question's id, and they are
            // skipped entirely when there is no counter entity, leaving their previous values.
            if (counterEntity != null) {
                mHomeItemTitleUser.setCountData(CountEventEntity.CountEventType.ANSWER, question.getId(), counterEntity.getRead());
                mHomeItemCommentview.setData(CountEventEntity.CountEventType.ANSWER, question.getId(), counterEntity.getComment());
                mHomeItemFocusview.setData(CountEventEntity.CountEventType.ANSWER, question.getId(), counterEntity.getFollow());
            }

            mHomeItemTitle.setText(question.getTitle());

            List<FileEntity> files = question.getFiles();
            // hasFiles is reused below to decide whether the content container can be hidden.
            boolean hasFiles = files != null && files.size() > 0;
            if ( hasFiles ) {
                mPicGroup.setVisibility(View.VISIBLE);
                mImage.setMiddleImageUrl(files.get(0).getFileUrl());

                int size = files.size();
                // Only the first file's image is shown; two or more files show a badge such as
                // "2P" for two, and a single file hides it.
                if (size > 1) {//显示张数
                    mPicCount.setVisibility(VISIBLE);
                    mPicCount.setText(size + "P");
                } else {
                    mPicCount.setVisibility(GONE);
                }
            } else {
                mPicGroup.setVisibility(View.GONE);
            }

            String content = question.getContent();
            // Example: with one file and empty content the container stays visible to hold the
            // picture and the text is set to the empty content; with no files and no content it is
            // hidden.
            if (!hasFiles && TextUtils.isEmpty(content)) {//无图片和描述，隐藏描述的Container
                mContentGroup.setVisibility(View.GONE);
            } else {
                mContentGroup.setVisibility(View.VISIBLE);
                mContent.setText(content);
            }

            // Topics are set in every case, whatever the file and content checks decided.
            mHomeItemTopicsview.setData(question.getTopics());
        }
    }


}
