/*
 * Shows one case post as a card: a full-width image, or one of two default backgrounds when the
 * post has no files, plus the post text, a comment count and a clickable praise count. Data
 * arrives either as a feed item through setData or as a detail entity through updateViews. While
 * attached, the view listens on the EventBus and refreshes the praise display when a post update
 * arrives, using mPostId to skip other posts. setDefaultBg should run before setData, because
 * setData reads the background id it stores.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashSet;
import java.util.Set;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.PostDetailEntity;
import net.milalio.milalio.entity.PostItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 病例的Header View顶部图
 * EventBus subscriber methods:
 * void onEventMainThread(EventMsg<PostItemEntity> eventMsg)
 */
public class SickroomFeedPostView extends ItemBaseView<FeedWrapperItemEntity> {

    TextView mPraiseCount;
    private TextView mTitle;
    private TextView mCommentCount;
    private MilalioImageView mItemBg;
    private ImageView mDefaultBg;
    private View mDefaultBgTwo;
    private View mDefaultBgLayout;
    /**
     * Built with this view at field initialization. setData reattaches it on every bind.
     */
    private View.OnClickListener mClickListener = new PraiseClickListener(this);
    /**
     * Post ids for which setData disables the praise button. The set is created in init.
     */
    private Set<Integer> mCurrentRequests;
    /**
     * Id of the bound post, matched against incoming praise events.
     */
    private int mPostId;

    public SickroomFeedPostView(Context context) {
        super(context);
    }

    public SickroomFeedPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SickroomFeedPostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setData(PostItemEntity post) {
        mPostId = post.getId();
        mTitle.setText(post.getContent());
        mCommentCount.setText(String.valueOf(post.getCounterEntity().getComment()));
        setPraiseStatus(post);
        mPraiseCount.setOnClickListener(mClickListener);
        mPraiseCount.setTag(post);
        if (!post.getFiles().isEmpty()) {
            showDefaultBg(false);
            // The first file's URL is loaded, passing along the drawable id that setDefaultBg
            // stored in this image's tag.
            mItemBg.setImage(post.getFiles().get(0).getFileUrl(),(Integer)mItemBg.getTag(R.id.sickroom_item_image));
        } else {
            showDefaultBg(true);
        }
        LogUtils.d2("dev", " SickroomFeedPostView setData content=" + post.getContent() + "; mDefaultBg.visible=" + (mDefaultBg.getVisibility() == VISIBLE) +
                "; " + (mDefaultBgTwo.getVisibility() == VISIBLE) + " ;" + (mDefaultBgLayout.getVisibility() == VISIBLE) + " ;" + (mItemBg.getVisibility() == VISIBLE));
        // Enabled state is set on every bind, so a state left over from a previously bound post
        // never carries over.
        if (mCurrentRequests.contains(post.getId())){
            mPraiseCount.setEnabled(false);
        } else {
            mPraiseCount.setEnabled(true);
        }
    }
    final void setPraiseStatus(PostItemEntity post){
        mPraiseCount.setText(String.valueOf(post.getCounterEntity().getUpCount()));
        setPraiseIcon(post.isUp());
    }

    /**
     * Exactly one of the network image and the default layout is visible. Which default image
     * shows inside that layout is chosen by setDefaultBg or updateViews.
     */
    private void showDefaultBg(boolean isShow) {
        mItemBg.setVisibility(isShow ? GONE : VISIBLE);
        mDefaultBgLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    public TextView getCommentCount() {
        return mCommentCount;
    }

    public ImageView getItemBg() {
        return mItemBg;
    }

    public TextView getPraiseCount() {
        return mPraiseCount;
    }

    public TextView getTitle() {
        return mTitle;
    }

    @Override
    protected void init() {
        // Inflated without a parent, so the root's XML layout params are replaced below: full
        // width and a height of 66% of the screen width. For example, 1080 px gives (int) 712.8,
        // which is 712 px.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_sickroom_feed_post, null);
        mDefaultBgLayout = root.findViewById(R.id.default_bg_layout);
        mDefaultBg = (ImageView) root.findViewById(R.id.no_picture_default_bg);
        mDefaultBgTwo = root.findViewById(R.id.no_picture_default_bg_02);
        mItemBg = (MilalioImageView) root.findViewById(R.id.sickroom_item_image);
        mTitle = (TextView) root.findViewById(R.id.title);
        mCommentCount = (TextView) root.findViewById(R.id.comment_count);
        mPraiseCount = (TextView) root.findViewById(R.id.praise_count);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(ScreenUtils.getScreenWidth() * 0.66F));
        addView(root, layoutParams);
        mCurrentRequests = new HashSet<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Intentionally does nothing.
    }

    @Override
    public void needPadding(boolean needPadding) {
        // The argument is ignored, and false is always forwarded to the base class.
        super.needPadding(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered before detach, so a detached card receives no
        // events and is not held by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(EventMsg<PostItemEntity> msg){
        try {
            PostItemEntity post = msg.getMessage();
            switch (msg.getType()){
                // Type 304 always re-enables the praise button, even for another post's event.
                // Count and icon are updated only when the id matches the bound post.
                case 304:
                    mPraiseCount.setEnabled(true);
                    if (post != null && post.getId() == mPostId)
                        setPraiseStatus(post);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // Any exception while handling the message is printed and swallowed here rather than
            // propagating to the bus.
            e.printStackTrace();
        }
    }


    @Override
    public void setData(FeedWrapperItemEntity feedItem) {
        setData(feedItem.getPost());
    }

    /**
     * Sets the id used to match praise events without rebinding any views. updateViews does not
     * set it, so call this alongside updateViews for events to apply.
     */
    public void setDataId(int postId) {
        mPostId = postId;
    }

    public void setDefaultBg(int index) {
        // An odd index picks the first background and an even index the second. For example, 3 & 1
        // = 1 gives the first and 4 & 1 = 0 gives the second. The chosen drawable id is kept in
        // the image's tag for setData.
        boolean isFirst = (index & 1) == 1;
        mItemBg.setTag(R.id.sickroom_item_image,isFirst ? R.drawable.sickroom_feed_item_bg :  R.drawable.sickroom_feed_item_bg_two);
        mDefaultBg.setVisibility(isFirst ? VISIBLE : GONE);
        mDefaultBgTwo.setVisibility(!isFirst ? VISIBLE : GONE);
    }

    public void setPraiseIcon(boolean isPraised){
        Drawable drawable = getResources().getDrawable(
                isPraised ? R.mipmap.sickroom_ic_praise_pressed : R.mipmap.sickroom_ic_praise_normal);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its
        // intrinsic size first. Without this the icon would have zero size.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        mPraiseCount.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Replaces the praise listener, but the next setData call puts mClickListener back.
     */
    public void setPraiseLayoutClickListener(OnClickListener listener) {
        mPraiseCount.setOnClickListener(listener);
    }

    public void updateViews(PostDetailEntity post, int bgResId) {
        if (post != null) {
            mTitle.setText(post.getContent());
            mCommentCount.setText(String.valueOf(post.getCounter().getComment()));
            setPraiseIcon(post.isUp());
            mPraiseCount.setText(String.valueOf(post.getCounter().getUpCount()));
            if (!post.getFiles().isEmpty()) {
                showDefaultBg(false);
                // A bgResId of 0 or less falls back to the first background.
                mItemBg.setImage(post.getFiles().get(0).getFileUrl(), bgResId > 0 ? bgResId : R.drawable.sickroom_feed_item_bg);
            } else {
                showDefaultBg(true);
                // Without files, only the exact first-background id shows the first default image.
                // Any other value, including 0, shows the second, whereas the image branch maps 0
                // to the first.
                if (bgResId == R.drawable.sickroom_feed_item_bg) {
                    mDefaultBg.setVisibility(VISIBLE);
                    mDefaultBgTwo.setVisibility(GONE);
                } else {
                    mDefaultBgTwo.setVisibility(VISIBLE);
                    mDefaultBg.setVisibility(GONE);
                }
            }
            LogUtils.d2("dev", " SickroomFeedPostView updateViews content=+" + post.getContent()
                    + " defaultBgResId=" + bgResId + "; mDefaultBg.visible=" + (mDefaultBg.getVisibility() == VISIBLE));
        }
    }
}
