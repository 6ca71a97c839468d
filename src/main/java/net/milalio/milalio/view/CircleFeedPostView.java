/*
 * Shows one circle feed post in a list: an author line with the post time and top label, the first
 * picture with a count of pictures, the text and the comment count. setData reads the post out of
 * the FeedWrapperItemEntity wrapper and fills the child views that init looked up.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PostItemEntity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class CircleFeedPostView extends ItemBaseView<FeedWrapperItemEntity> {
    /**
     * Static and shared by every instance; each init sets it again from the same small picture
     * dimension.
     */
    private static int pictureSize;
    private AnswerCountView mCommentView;
    private TextView mContent;
    private MilalioImageView mFeedImage;
    private HomeItemTitleUser mHomeItemTitleUser;
    private TextView mImageNum;

    public CircleFeedPostView(Context context) {
        super(context);
    }

    public CircleFeedPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleFeedPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Calls the base init before inflating this layout into itself.
        super.init();
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_feed_post, this);
        this.mHomeItemTitleUser = (HomeItemTitleUser) findViewById(R.id.home_item_title_user);
        this.mFeedImage = (MilalioImageView) findViewById(R.id.circle_item_pic);
        this.mContent = (TextView) findViewById(R.id.circle_item_content);
        this.mCommentView = (AnswerCountView) findViewById(R.id.post_item_commentview);
        this.mImageNum = (TextView) findViewById(R.id.image_num);
        pictureSize = getContext().getResources().getDimensionPixelSize(R.dimen.pic_size_small);
    }

    @Override
    public void setData(FeedWrapperItemEntity model) {
        // A wrapper without a post leaves every view with its previous values.
        PostItemEntity data = model.getPost();
        if (data != null) {
            this.mHomeItemTitleUser.setData(data.getUser(), "");
            // 1000L makes the product a long, so an int time cannot overflow; the time is treated
            // as seconds.
            this.mHomeItemTitleUser.setViewCountStr(DateUtils.formatTime(data.getInsertTime() * 1000L));
            this.mHomeItemTitleUser.showRecommendLabel(model.isTop());
            // getFiles() has to return a list, since it is read without a null check.
            List<FileEntity> fileList = data.getFiles();
            if (fileList.isEmpty()) {
                this.mFeedImage.setVisibility(View.GONE);
            } else {
                this.mFeedImage.setVisibility(View.VISIBLE);
                // Only the first file is shown, as a square of pictureSize pixels.
                this.mFeedImage.loadImage(((FileEntity) fileList.get(0)).getFileUrl(), pictureSize, pictureSize);
            }
            // Example: three files show the label 3P; one file or none hides it.
            if (fileList.size() > 1) {
                this.mImageNum.setVisibility(View.VISIBLE);
                this.mImageNum.setText(fileList.size() + "P");
            } else {
                this.mImageNum.setVisibility(View.GONE);
            }
            this.mContent.setText(data.getContent());
            CounterEntity counter = data.getCounterEntity();
            boolean hasCounter = counter != null;
            AnswerCountView answerCountView = this.mCommentView;
            // A missing counter shows 0.
            answerCountView.setText(String.valueOf(hasCounter ? counter.getComment() : 0));
        }
    }
}
