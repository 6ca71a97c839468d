/*
 * Shows the video carried by a feed item as a darkened cover image, a title, a topic strip with
 * the duration, read and comment counts, and a play button. init inflates the layout and caches
 * the child views, and setData fills them from the wrapper's VideoItemEntity, so it depends on
 * init having run first. Each bind gives the play button a new VideoPlayClickListener holding this
 * view and the item. showNetworkWarnDialog opens a confirm dialog whose positive button gets a
 * PlayConfirmListener for the same item.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 资讯视频自定义View
 */
public class FeedVideoView extends ItemBaseView<FeedWrapperItemEntity> {

    private MilalioImageView miv_video_cover;
    private TextView tv_video_title;
    private VideoTopicsView view_video_topics;
    private TextView tv_video_play;
    private TextView tv_read_count;
    private TextView tv_comment_count;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // With this view as the root, View.inflate attaches the layout's children to it and
        // returns it, so the lookups below find them as descendants.
        final View view = View.inflate(getContext(), R.layout.view_feed_video, this);
        miv_video_cover = (MilalioImageView) view.findViewById(R.id.miv_video_cover);
        tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
        view_video_topics = (VideoTopicsView) view.findViewById(R.id.view_video_topics);
        tv_video_play = (TextView) view.findViewById(R.id.tv_video_play);
        tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
        tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
    }


    @Override
    public void setData(FeedWrapperItemEntity object) {

        final VideoItemEntity videoItemEntity = object.getVideo();
        // Without a video the method returns without touching any child view.
        if (videoItemEntity != null) {
            miv_video_cover.setImage(videoItemEntity.getCoverUrl(), R.drawable.ic_video_feed_list_default);
            // The string is #AARRGGBB, so alpha 0x4c (76 of 255, about 30%) black is laid over the
            // cover image.
            miv_video_cover.setColorFilter(Color.parseColor("#4c000000"));
            tv_video_title.setText(videoItemEntity.getTitle());

            view_video_topics.setData(videoItemEntity.getTopicList(), videoItemEntity.getVideoDuration());

            CounterEntity counterEntity = videoItemEntity.getCounterEntity();

            // Counts are written only when a counter entity exists; otherwise both texts stay as
            // they were.
            if (counterEntity != null) {
                tv_read_count.setText(CountFormatter.formatCount(counterEntity.getRead()));
                tv_comment_count.setText(CountFormatter.formatCount(counterEntity.getComment()));
            }

            // Setting a new listener on each bind replaces the one from the previous item.
            tv_video_play.setOnClickListener(new VideoPlayClickListener(this, videoItemEntity));
        }
    }

    /**
     * Package-private so that same-package listeners can call it. The cast needs the view's
     * context to be a BaseActivity, or it throws ClassCastException. The cancel button has no
     * listener, and the fragment is shown under the tag dialog_network_warn.
     */
    final void showNetworkWarnDialog(final VideoItemEntity videoItem) {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(AppResources.getString(R.string.video_play_network_warn_tips));
        dialog.setPositiveButton(AppResources.getString(R.string.play), new PlayConfirmListener(this, videoItem));
        dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
        dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "dialog_network_warn");
    }
}
