/*
 * Plays back a recorded live session. It reads a LiveDetailEntity from the intent and hands it,
 * with the video view, to a LiveReplayPresenter, then implements that presenter's callbacks.
 * showReplayUrl picks a source from the first segment and starts playback; it is reached through
 * the LiveReplayView interface and from the reconnect listener. Broadcast messages then drive the
 * PPT pager and switchDisplayMode, which resets every panel and rebuilds the layout for modes 0–7.
 * Lifecycle callbacks pause and resume the video and the presenter's dispatcher, and report play
 * start and end to TrackManager.
 */
package net.milalio.milalio.businese.media.liveplayback.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pili.pldroid.player.PLMediaPlayer;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.businese.media.live.interview.ILiverViewHelper;
import net.milalio.milalio.businese.media.live.interview.LiveReplayView;
import net.milalio.milalio.businese.media.live.view.HeartLayout;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePlayVideoView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiveUserView;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.businese.media.utils.LiveStrings;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LiveReplayUrlEntity;
import net.milalio.milalio.entity.LiveVideoInfoEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 直播详情页面
 */

public class LiveReplayDetailActivity extends BaseActivity implements View.OnTouchListener, ILiverViewHelper, LiveReplayView, LiveBottomActionView.ActionListener {
    @BindView(R.id.m_plv_videoview)
    LivePlayVideoView mPlvVideoview;
    @BindView(R.id.m_ppt_viewpager)
    LivePptViewPager mPptViewpager;
    @BindView(R.id.m_live_user_view)
    LiveUserView mLiveUserView;
    @BindView(R.id.m_live_controller)
    LiveReplayController mLiveController;
    @BindView(R.id.m_tv_count)
    TextView mTvCount;
    @BindView(R.id.m_lbav_bottom)
    LiveBottomActionView mLbavBottom;
    @BindView(R.id.m_heart_layout)
    HeartLayout mHeartLayout;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;


    /**
     * Read from the intent. onBroadMessage edits its PPT list in place.
     */
    private LiveDetailEntity liveDetail;

    /**
     * Current layout mode. It starts at 0 and changes only through switchDisplayMode, which
     * ignores a request for the mode already set.
     */
    private int displayMode;

    /**
     * Last URL set passed to showReplayUrl. It is replayed on reconnect and in mode 7.
     */
    private LiveReplayUrlEntity replayUrl;
    private LiveReplayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is added to the window before the content view is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_detail);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The intent must carry a LiveDetailEntity under BUNDLE_DATA. getPageName, onStart, onStop
        // and the display code read its fields directly.
        liveDetail = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        mLbavBottom.setOnActionClickListener(this);
        // Touches on the root go to onTouch, which feeds the presenter's gesture detector.
        mFlRoot.setOnTouchListener(this);
        mFlRoot.setLongClickable(true);
        // The activity serves as both the context and the view, so the presenter reports back
        // through the LiveReplayView methods below.
        presenter = new LiveReplayPresenter(this, this, liveDetail, mPlvVideoview);
        presenter.initChatRoom();
        presenter.loadReplayUrl();
        // The video view doubles as the controller's MediaPlayerControl, so the seek bar drives it
        // directly.
        mLiveController.setMediaPlayer(mPlvVideoview);
        mPlvVideoview.setOnCompletionListener(completionListener);
        mPlvVideoview.setOnReconnectListener(new LivePlayVideoView.OnReconnectListener() {
            @Override
            public void onReconnect() {
                showReplayUrl(replayUrl);
            }
        });
        mPlvVideoview.setLiveStreamingAvailable(false);
        mLbavBottom.setOnMoreViewShowListner(presenter.bottomActionListener);
        mPlvVideoview.setBufferingIndicator(mProgressBar);
        onJump(getPageName());
    }

    @Override
    public String getPageName() {
        // For example, id 42 gives the page name built from live/42/replay.
        return TrackUtils.buildPageName("live/" + liveDetail.getId() + "/replay");
    }

    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // When playback completes, the presenter clears the PPT state.
            presenter.clearPpt();
        }
    };

    @Override
    public void onBroadMessage(LiveBroadMessage message) {
        // The opt type selects the PPT action named in each log tag. Types 5 and 6 map to display
        // modes 3 and 2.
        switch (message.getParams().getOpt().getType()) {
            case 1:
                LogUtils.d2(LiveReplayDetailActivity.class.getSimpleName(), "PPT_OPEN");
                presenter.setViewMode(displayMode);
                break;
            case 2:
                LogUtils.d2(LiveReplayDetailActivity.class.getSimpleName(), "PPT_CLOSE");
                // Closing empties both the entity's list and the pager adapter so they stay in
                // step before audio mode is set.
                liveDetail.getPptList().clear();
                mPptViewpager.getLivePptPagerAdapter().clear();
                presenter.setAudioMode(displayMode);
                break;
            case 3:
                LogUtils.d2(LiveReplayDetailActivity.class.getSimpleName(), "PPT_SCROLL");
                mPptViewpager.setCurentPositonWithNum(message.getParams().getCurPPT());
                presenter.setViewMode(displayMode);
                break;
            case 4:
                LogUtils.d2(LiveReplayDetailActivity.class.getSimpleName(), "PPT_DELETE");
                // The index is checked against the entity's list before it is removed from both
                // the list and the adapter. With three slides, pptNo 3 is ignored. Once the
                // adapter is empty, the layout falls back to audio mode.
                if (message.getParams().getOpt().getPptNo() >= 0 && message.getParams().getOpt().getPptNo() < liveDetail.getPptList().size()) {
                    liveDetail.getPptList().remove(message.getParams().getOpt().getPptNo());
                    mPptViewpager.getLivePptPagerAdapter().remove(message.getParams().getOpt().getPptNo());
                    if (mPptViewpager.getLivePptPagerAdapter().getCount() == 0) {
                        presenter.setAudioMode(displayMode);
                    }
                }
                break;
            case 5:
                LogUtils.d2(LiveReplayDetailActivity.class.getSimpleName(), "PPT_SWITCH_TO_PPT");
                switchDisplayMode(3);
                break;
            case 6:
                LogUtils.d2(LiveReplayDetailActivity.class.getSimpleName(), "PPT_SWITCH_TO_VIDEO");
                switchDisplayMode(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReplayPause() {
        mLbavBottom.notifyColumnsChanged();
    }

    @Override
    public void setReplayMode(boolean replayMode) {
        // The admire entry, with code 106, is built on every call but handed to the bottom bar
        // only in replay mode.
        SudokuEntity admireMenu = new SudokuEntity(getString(R.string.label_recommond), 106, R.mipmap.live_icon_add_best);
        if (replayMode) {
            mLbavBottom.updateLiveDetail(liveDetail, admireMenu);
        }
    }

    @Override
    public void onReplayEnd() {
        // When the presenter has chat muted, a simulated tap on the bottom bar's more button runs
        // that button's usual click handling.
        if (presenter.chatMuted) {
            mLbavBottom.getmIvMore().performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data reach the presenter.
        if (resultCode == Activity.RESULT_OK && data != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are paired: the video view and the presenter's dispatcher stop together
        // and restart together.
        mPlvVideoview.onActivityPaused();
        presenter.stopDispatcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlvVideoview.onActivityResumed();
        presenter.startDispatcher();
    }


    @OnClick({R.id.m_iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_iv_close:
                // Records a close event before the normal back handling.
                onEvent(TrackUtils.buildEventName("close"));
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReplayStart() {
        // Fills the bottom bar, the PPT pager, the user header and the replay watch count from
        // liveDetail.
        mLbavBottom.setData(liveDetail);
        presenter.initHelper();
        mPptViewpager.setData(liveDetail);
        mLbavBottom.setReportState(liveDetail.getIsReport() == 1);
        mPptViewpager.setPptFiles(liveDetail.getPptList());
        mLiveUserView.setUserData(liveDetail.getUser());
        mTvCount.setText(getString(R.string.watch_live_count, liveDetail.getCounter().getWatchReplayNum()));
    }


    @Override
    public View.OnClickListener getItemClickListener() {
        return presenter.createActionClickListener(this, mLbavBottom);
    }

    /**
     * Stores the set first so reconnect and mode 7 can reuse it, then plays only from the first
     * segment. Sources are tried in this order: first m3u8, first mp4, first flv, the original
     * mp4, then the space original m3u8. An empty segment list, or a segment with none of these,
     * shows an error toast. For example, a segment with no m3u8 entries and two mp4 entries plays
     * the first mp4.
     */
    @Override
    public void showReplayUrl(LiveReplayUrlEntity replayUrl) {
        this.replayUrl = replayUrl;
        int orientation = 0;
        // Orientation also comes from the first segment and stays 0 when there is no segment.
        if (!replayUrl.getSegList().isEmpty()) {
            orientation = replayUrl.getSegList().get(0).getOrientation();
        }
        if (replayUrl.getSegList().isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.replay_error));
        } else if (!replayUrl.getSegList().get(0).getM3u8().isEmpty()) {
            LogUtils.d2("LivePlayUrl", "getM3u8");
            playVideoInfo(replayUrl.getSegList().get(0).getM3u8().get(0), orientation);
        } else if (!replayUrl.getSegList().get(0).getMp4().isEmpty()) {
            LogUtils.d2("LivePlayUrl", "getMp4");
            playVideoInfo(replayUrl.getSegList().get(0).getMp4().get(0), orientation);
        } else if (!replayUrl.getSegList().get(0).getFlv().isEmpty()) {
            LogUtils.d2("LivePlayUrl", "getFlv");
            playVideoInfo(replayUrl.getSegList().get(0).getFlv().get(0), orientation);
        } else if (replayUrl.getSegList().get(0).getOrgMp4() != null) {
            LogUtils.d2("LivePlayUrl", "getOrgMp4");
            playVideoInfo(replayUrl.getSegList().get(0).getOrgMp4(), orientation);
        } else if (replayUrl.getSegList().get(0).getSpaceOrgM3u8() != null) {
            LogUtils.d2("LivePlayUrl", "getSpaceOrgM3u8");
            playVideoInfo(replayUrl.getSegList().get(0).getSpaceOrgM3u8(), orientation);
        } else {
            ToastUtils.showToast(mContext, getString(R.string.replay_error));
        }
    }

    private void playVideoInfo(LiveVideoInfoEntity videoInfo, int orientation) {
        mPlvVideoview.setVideoPath(videoInfo.getFileUrl());
        mPlvVideoview.start();
        // Orientation 1 sets a display orientation of 270; any other value sets 0.
        mPlvVideoview.setDisplayOrientation(orientation == 1 ? 270 : 0);
        // Media type 1 maps to mode 1 and type 2 to mode 5. Other types, and mode 7, leave the
        // mode as it is.
        if (displayMode != 7 && liveDetail.getMediaType() == 1) {
            switchDisplayMode(1);
        } else if (displayMode != 7 && liveDetail.getMediaType() == 2) {
            switchDisplayMode(5);
        }
    }

    @Override
    public void onReplayProgress(int sec) {
        // Hands the reported playback second to the heart layout's laud handling.
        mHeartLayout.onLaud(sec);
    }

    /**
     * Does nothing once the activity is gone or finishing, or when the mode is unchanged.
     * Otherwise every panel is reset first: the video is hidden, all PPT parts are hidden, the
     * pager and video are laid out full screen, and chat is disabled. Each case then turns back on
     * only what its mode needs. The old and new mode names are logged around the change.
     */
    public void switchDisplayMode(int displayMode) {
        if (mContext == null || mContext.isFinishing()) return;
        LogUtils.i(LiveReplayDetailActivity.class.getSimpleName(), LiveStrings.getLiveStateName(this.displayMode));
        if (this.displayMode != displayMode) {
            this.displayMode = displayMode;
            mPlvVideoview.setVisibility(View.GONE);
            mPptViewpager.hideAll();
            presenter.layoutPptView(mPptViewpager);
            presenter.layoutFullscreen(mPlvVideoview);
            presenter.setChatEnabled(false);
            switch (displayMode) {
                case 0:
                    presenter.setChatEnabled(true);
                    mPptViewpager.showCover();
                    mPlvVideoview.stopPlayback();
                    break;
                case 1:
                    mPlvVideoview.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mPlvVideoview.setVisibility(View.VISIBLE);
                    mPptViewpager.showPages();
                    mPptViewpager.hidePicNo();
                    // Mode 2 shows the video and passes the PPT pager to layoutFloatingView. Mode
                    // 3 below passes the video view instead and also enables chat.
                    presenter.layoutFloatingView(mPptViewpager, true);
                    break;
                case 3:
                    mPlvVideoview.setVisibility(View.VISIBLE);
                    mPptViewpager.showPages();
                    presenter.layoutFloatingView(mPlvVideoview, false);
                    presenter.setChatEnabled(true);
                    break;
                case 4:
                    presenter.setChatEnabled(true);
                    mPptViewpager.showLiveStatus();
                    break;
                case 5:
                    presenter.setChatEnabled(true);
                    mPptViewpager.showCoverAndStatus();
                    break;
                case 6:
                    mPlvVideoview.stopPlayback();
                    mPptViewpager.showPages();
                    presenter.setChatEnabled(true);
                    break;
                case 7:
                    mPlvVideoview.setVisibility(View.VISIBLE);
                    mPlvVideoview.stopPlayback();
                    // Mode 7 reloads the stored URL and then pauses. Because displayMode is
                    // already 7, playVideoInfo does not switch the mode again.
                    showReplayUrl(replayUrl);
                    mPlvVideoview.pause();
                    break;
                default:
                    break;
            }
            LogUtils.i(LiveReplayDetailActivity.class.getSimpleName(), LiveStrings.getLiveStateName(this.displayMode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video view, then lets the presenter free its own resources.
        mPlvVideoview.release();
        presenter.releaseResources();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        presenter.gestureDetector.onTouchEvent(event);
        // Every touch on the root is fed to the presenter's gesture detector and then consumed.
        return true;
    }

    @OnClick(R.id.admire_add_img)
    public void onClick() {
        // Needs a logged-in account. When isLiver() is true the admire screen opens; otherwise the
        // admire dialog shows. Both paths use code 22.
        if (AccountUtil.checkLogin(this)) {
            if (liveDetail.isLiver()) {
                ActivityNavigator.startAdmire(mContext, liveDetail.getId(), 22);
            } else {
                AdmireDialog.show((BaseActivity) mContext, 22, liveDetail.getId());
            }
        }
    }

    @Override
    public void onShareClick(View view) {
        // Sharing is skipped when no entity is loaded.
        if (liveDetail != null) {
            LiveShareUtils.showShareDialog(view, getSupportFragmentManager(), liveDetail);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Play tracking starts in onStart and ends in onStop, for the same id with type 2.
        TrackManager.getInstance().onVideoPlayStart(liveDetail.getId(), 2, 102);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackManager.getInstance().onVideoPlayEnd(liveDetail.getId(), 2);
    }
}
