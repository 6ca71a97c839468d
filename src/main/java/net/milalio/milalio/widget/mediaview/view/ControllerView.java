/*
 * Inflates the player's controller layout into itself and gives the host setters for the time
 * labels, play/pause and center replay images, the quality popup, the related-video list and the
 * volume and seek overlays. Clicks from the buttons, the start-pause line and the top bar all come
 * to onClick, which passes them to the single listener set by setViewsOnClickListener. The
 * completed flag, set by setPlayStatus(2) or setCompleted, makes updatePlayButton ignore calls
 * until it is cleared. Gesture seeking has two steps: setSeekOffset feeds scroll distances to the
 * seek view, and applySeek takes the resulting position and seeks the player.
 */
package net.milalio.milalio.widget.mediaview.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.mediaview.model.RelateVideoAdapter;
import net.milalio.milalio.widget.mediaview.model.RelateVideoInfo;
import net.milalio.milalio.widget.mediaview.model.VideoQuality;

public class ControllerView extends FrameLayout implements View.OnClickListener {

    private ControllerTopView topView;
    private ImageView playPauseImage;
    private ImageView fullscreenImage;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private SeekBar progressBar;
    private View.OnClickListener clickListener;

    private ListView relateListView;
    private RelateVideoAdapter relateAdapter;

    private MediaPlayerSeekView seekView;
    private MediaPlayerControllerVolumeView volumeView;
    private MediaPlayerQualityPopupView qualityPopup;

    private View startPauseLine;
    private ImageView volumeImage;
    private ImageView centerImage;
    private TextView replayView;
    /**
     * True after playback finishes; while true, updatePlayButton leaves the icons alone. It is
     * cleared by setPlayStatus with any status other than 2, or by setCompleted(false).
     */
    private boolean completed;

    public ControllerView(Context context) {
        super(context);
        setupViews(context);

    }


    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as the root, the layout's children are attached straight into this
        // FrameLayout, so findViewById on either view finds them.
        View view = inflater.inflate(R.layout.video_blue_media_player_controller, this);
        topView = (ControllerTopView) view.findViewById(R.id.top_view);
        // The top bar's buttons report to this view, which forwards their clicks in onClick.
        topView.setViewsOnClickListener(this);

        playPauseImage = (ImageView) view.findViewById(R.id.video_start_pause_image_view);
        playPauseImage.setOnClickListener(this);
        // Each tag is keyed by the view's own id; the start-pause line is given the same value 1.
        playPauseImage.setTag(R.id.video_start_pause_image_view, 1);


        fullscreenImage = (ImageView) view.findViewById(R.id.video_fullscreen_switch_view);
        fullscreenImage.setOnClickListener(this);
        fullscreenImage.setTag(R.id.video_fullscreen_switch_view, 2);

        volumeImage = (ImageView) view.findViewById(R.id.video_volume_ic);
        volumeImage.setOnClickListener(this);
        volumeImage.setTag(R.id.video_volume_ic, 3);

        currentTimeView = (TextView) view.findViewById(R.id.video_current_time_text_view);
        totalTimeView = (TextView) view.findViewById(R.id.video_total_time_text_view);

        relateListView = (ListView) findViewById(R.id.relatedlistview);
        startPauseLine = findViewById(R.id.video_start_pause_line);
        startPauseLine.setOnClickListener(this);
        startPauseLine.setTag(R.id.video_start_pause_line, 1);
        replayView = (TextView) findViewById(R.id.text_replay);


        progressBar = (SeekBar) view.findViewById(R.id.video_seekbar);

        seekView = (MediaPlayerSeekView) view.findViewById(R.id.widget_seek_view);
        volumeView = (MediaPlayerControllerVolumeView) view.findViewById(R.id.widget_controller_volume);

        // The popup is not part of the inflated layout; it wraps its own window and is later
        // anchored to the top bar's rate view.
        qualityPopup = new MediaPlayerQualityPopupView(getContext());
        centerImage = (ImageView) view.findViewById(R.id.video_center_btn);
    }

    public SeekBar getProgressBar() {
        return progressBar;
    }

    public MediaPlayerQualityPopupView getPlayerQualityPop() {
        return qualityPopup;
    }

    public void setEndTime(String endTime) {
        totalTimeView.setText(endTime);
    }

    public void setCurrentTime(String currentTime) {
        currentTimeView.setText(currentTime);
    }

    /**
     * When playing, this hides the center image and the replay text. When paused, setPlayStatus(1)
     * then shows the center play image again.
     */
    public void updatePlayButton(boolean isPlaying) {
        if (!completed) {
            playPauseImage.setImageResource(isPlaying ? R.drawable.video_pause_land_image : R.drawable.video_play_land_image);
            replayView.setVisibility(GONE);
            centerImage.setVisibility(GONE);
            if (!isPlaying) {
                setPlayStatus(1);
            }
        }
    }

    // 1: 显示播放按钮, 2: 播放完成
    public void setPlayStatus(@PlayStatus int status) {
        // A status other than 1 or 2 clears completed but leaves the center image and replay text
        // unchanged.
        completed = (status == 2);
        if (completed) {
            centerImage.setVisibility(VISIBLE);
            centerImage.setImageResource(R.drawable.ic_replay_video);
            replayView.setVisibility(VISIBLE);

        } else if (status == 1) {
            centerImage.setVisibility(VISIBLE);
            centerImage.setImageResource(R.drawable.video_ic_play_center);
            replayView.setVisibility(GONE);
        }
    }

    public void setViewsOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSeekRange(long min, long max) {
        seekView.setSeekRange(min, max);
    }

    public void setSeekOffset(float progress, float total) {
        if (null != seekView) {
            seekView.seekByScroll(progress, total);
        }
    }

    /**
     * Gesture volume changes take effect only while the volume panel is visible; setScreenMode
     * hides the panel in portrait.
     */
    public void setVolume(float distance, float total, AudioManager mAudioManager) {
        if (volumeView != null && volumeView.getVisibility() == View.VISIBLE) {
            volumeView.adjustVolume(distance, total, mAudioManager);
        }
    }

    public void applySeek(IMediaController.MediaPlayerControl mediaPlayer) {
        if (null != seekView) {
            // Out-of-range results are skipped: with a duration of 60000 and a position of 75000,
            // or any negative position, no seek happens. The long is narrowed to int for seekTo.
            long position = seekView.consumeSeekPosition();
            if (position >= 0 && position <= mediaPlayer.getDuration()) {
                mediaPlayer.seekTo((int) position);
            }
        }
    }

    @SuppressWarnings("unused")
    public void showVolumeView() {
        volumeView.setVisibility(VISIBLE);
    }

    /**
     * Landscape shows the volume button; portrait hides both the button and the panel.
     */
    public void setScreenMode(boolean isLand) {
        topView.setScreenMode(isLand);
        if (isLand) {
            volumeImage.setVisibility(VISIBLE);
        } else {
            volumeImage.setVisibility(GONE);
            volumeView.setVisibility(GONE);
        }

    }

    public void hideSidePanels() {
        volumeView.setVisibility(GONE);
        relateListView.setVisibility(GONE);
    }

    /**
     * Passes the options to the popup, which sets the top bar's rate label and its enabled state;
     * showQualityPopup opens the list.
     */
    @SuppressWarnings("unused")
    public void setQualityOptions(List<VideoQuality> options, VideoQuality selected) {
        qualityPopup.showSelectedQuality(getContext(), options, selected, topView.getRateView());
    }

    public void setRelateVideos(List<RelateVideoInfo> videos, RelateVideoInfo current) {
        relateAdapter = new RelateVideoAdapter(videos, getContext(), current);

        relateListView.setAdapter(relateAdapter);
        // Switching parts is enabled only with two or more videos. A null, empty or single-item
        // list disables the switch and greys its text.
        if (videos != null && videos.size() > 1) {
            topView.getSwitchPartsView().setEnabled(true);
            topView.getSwitchPartsView().setTextColor(getResources().getColor(R.color.white));
        } else {
            topView.getSwitchPartsView().setEnabled(false);
            topView.getSwitchPartsView().setTextColor(getResources().getColor(R.color.gray_primary_dark));
        }
    }

    public ControllerTopView getTopView() {
        return topView;
    }


    /**
     * Requires setRelateVideos to have run, because the adapter is created there.
     */
    public List<RelateVideoInfo> getRelateVideoList() {
        return relateAdapter.getVideos();
    }


    public ListView getRelateListview() {
        return relateListView;
    }


    public void showQualityPopup() {
        qualityPopup.togglePopup(getContext(), topView.getRateView());
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Does nothing when the adapter holds no videos; otherwise it flips the list between visible
     * and gone. Like getRelateVideoList, it needs setRelateVideos called first.
     */
    public void toggleRelateList() {
        if (relateAdapter.getVideos() == null
                || relateAdapter.getVideos().isEmpty()) {
            return;
        }
        if (relateListView.getVisibility() == View.VISIBLE) {
            relateListView.setVisibility(View.GONE);
        } else {
            relateListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Source-retained marker on setPlayStatus's parameter; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStatus {
    }
}
