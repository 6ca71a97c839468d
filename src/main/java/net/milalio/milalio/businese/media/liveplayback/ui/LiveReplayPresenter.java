/*
 * Runs a live-replay screen. The constructor builds a replay controller for this live's message
 * file and hands it a dispatcher wrapped around this presenter. As that dispatcher's ReplayPlayer,
 * the presenter applies replayed broadcast messages to the slide pager, chat room and view,
 * reports the video position, and restarts a paused video on refresh. It also handles the bottom
 * action panel's clicks, the report result, and a few layout and display-mode helpers for the
 * activity. The activity drives the lifecycle: startDispatcher and stopDispatcher resume and pause
 * the controller, and releaseResources clears the view references so late messages and network
 * callbacks return early.
 */
package net.milalio.milalio.businese.media.liveplayback.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.ChoicenessDialogPresenter;
import net.milalio.milalio.businese.media.live.LiveChatRoomFragmentNew;
import net.milalio.milalio.businese.media.live.LiveRequestImpl;
import net.milalio.milalio.businese.media.live.im.LiveChatPresenter;
import net.milalio.milalio.businese.media.live.interview.LiveReplayView;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePlayVideoView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.liveplayback.presenter.LiveReplayController;
import net.milalio.milalio.businese.media.liveplayback.presenter.ReplayMessageDispatcher;
import net.milalio.milalio.businese.media.liveplayback.presenter.ReplayPlayer;
import net.milalio.milalio.businese.media.utils.SudokuMediaHandler;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LiveReplayUrlEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class LiveReplayPresenter implements ReplayPlayer {

    /**
     * Runs grid actions of types 1 to 3 from the bottom panel; releaseResources sets it to null.
     */
    protected SudokuMediaHandler actionHandler;
    private LiveChatRoomFragmentNew chatRoomFragment;
    /**
     * The report entry last clicked while unchecked, kept until onActivityResult with request code
     * 111 updates its checked state and name.
     */
    private SudokuEntity pendingReportItem;
    private LiveReplayView liveView;
    private LiveDetailEntity liveDetail;
    /**
     * Created in initChatRoom together with chatRoomFragment; the fragment is also given it as its
     * message sender.
     */
    public LiveChatPresenter chatPresenter;
    private LiveRequestImpl replayApi;
    private LivePlayVideoView videoView;
    private LiveReplayDetailActivity activity;
    /**
     * Exists only after initHelper has run; until then action 106 does nothing.
     */
    private ChoicenessDialogPresenter replayHelper;
    /**
     * Created once in the constructor and released in releaseResources; startDispatcher and
     * stopDispatcher resume and pause it.
     */
    private LiveReplayController playbackController;

    /**
     * The controller gets the live id and the user's start time, then the push segments, and only
     * then startReplay with the message file URL. The gesture detector is built last.
     */
    public LiveReplayPresenter(LiveReplayView liveView, LiveReplayDetailActivity activity, LiveDetailEntity liveDetail,
                               LivePlayVideoView videoView) {
        this.liveView = liveView;
        this.liveDetail = liveDetail;
        this.activity = activity;
        this.replayApi = new LiveRequestImpl();
        this.videoView = videoView;
        this.actionHandler = new SudokuMediaHandler(activity);
        ReplayMessageDispatcher msgDispatcher =
                new ReplayMessageDispatcher(this);
        playbackController = LiveReplayController.create(activity, liveDetail.getId(),
                liveDetail.getUserStartTime(), msgDispatcher);
        playbackController.setPushSegments(liveDetail.getPushSegments());
        playbackController.startReplay(liveDetail.getLiveMsgFileUrl());
        initGestureDetector();
    }

    /**
     * Builds the helper for this live with the argument 22 and shows its choice dialog right away;
     * the callback's hasChoice flag becomes the view's replay mode.
     */
    public void initHelper() {
        replayHelper = new ChoicenessDialogPresenter(activity, liveDetail.getId(), 22);
        replayHelper.showChoiceDialog(new ChoicenessDialogPresenter.ListStateCallback() {
            @Override
            public void onResult(boolean hasChoice) {
                liveView.setReplayMode(hasChoice);
            }
        });
    }

    /**
     * Package-visible and built only by initGestureDetector. A single tap up calls
     * liveView.onReplayEnd and then returns the base listener's default result, which is false.
     */
    GestureDetector gestureDetector;

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                liveView.onReplayEnd();
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Drops the message if the activity is gone or finishing, or if releaseResources has already
     * cleared liveView.
     */
    @Override
    public void onMessage(LiveBroadMessage message, boolean isRefresh) {
        if (activity == null || activity.isFinishing() || liveView == null)
            return;
        // Also drops messages for any other live id, so only this replay's messages reach the
        // views.
        if (liveDetail == null || message.getLiveId() !=
                liveDetail.getId()) {
            return;
        }
        // A refresh empties the chat list first, so the list is rebuilt from the messages that
        // follow. This relies on initChatRoom having created the fragment.
        if (isRefresh) {
            chatRoomFragment.clearMessages();
        }
        // Dispatches on the message type code; types not listed below are ignored.
        switch (message.getMt()) {
            case 302:
                LogUtils.d2("LiveReplayPresenter", "MT_MSG_SWITCH_VIDEO_OR_AUDIO");
                break;
            // Types 303 and 304 both replace the slide list in liveDetail and in the pager with
            // the image list carried in the message; 304 also forwards the message to the view.
            // The image string is parsed separately for each target.
            case 303:
                // Clearing before addAll keeps the detail's list equal to the new image set
                // instead of appending to it.
                liveDetail.getPptList().clear();
                activity.mPptViewpager.getLivePptPagerAdapter().clear();
                liveDetail.getPptList().addAll(FileEntity.str2fileList(message.getParams().getPptInfo().getImages()));
                activity.mPptViewpager.setPptFiles(FileEntity.str2fileList(message.getParams().getPptInfo().getImages()));
                break;
            case 304:
                liveDetail.getPptList().clear();
                activity.mPptViewpager.getLivePptPagerAdapter().clear();
                liveDetail.getPptList().addAll(FileEntity.str2fileList(message.getParams().getPptInfo().getImages()));
                activity.mPptViewpager.setPptFiles(FileEntity.str2fileList(message.getParams().getPptInfo().getImages()));
                liveView.onBroadMessage(message);
                break;
            case 307:
                LogUtils.d2("LiveReplayPresenter", "MT_MSG_LIVE_LAUD");
                // The laud count from the message is what the view receives as replay progress.
                liveView.onReplayProgress(message.getParams().getLaudCount());
                break;
            case 308:
                LogUtils.d2("LiveReplayPresenter", "MT_MSG_LIVE_END");
                // Only a message whose params flag the end switches to display mode 7 and shows
                // the end-of-live toast.
                if (message.getParams().isEnd()) {
                    activity.switchDisplayMode(7);
                    ToastUtils.showToast(activity, activity.getString(R.string.notic_live_liver_end_live));
                }
                break;
            // Both types go to the chat presenter along with the host's user id, so chatPresenter
            // must already exist from initChatRoom.
            case 340:
            case 333:
                LogUtils.d2("LiveReplayPresenter", "MT_MSG_CHAT||MT_MSG_LIVER_BROADCAST");
                // 处理 聊天相关
                chatPresenter.handleBroadcast(message, liveDetail.getUser().getId());
                break;
            // Type 341 passes only the message text to the chat presenter.
            case 341:
                LogUtils.d2("LiveReplayPresenter", "MT_MSG_LIVER_LAUF");
                chatPresenter.notifyText(message.getMessage());
                break;

            default:
                break;
        }
    }

    /**
     * Starts the video only when it is not already playing, so repeated refreshes do nothing
     * extra.
     */
    @Override
    public void refresh() {
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * 移除ppt图片
     */
    public void clearPpt() {
        // Clears the slides from both liveDetail and the pager adapter, empties the chat list, and
        // switches to display mode 7, the same mode used when a live-end message arrives.
        liveDetail.getPptList().clear();
        activity.mPptViewpager.getLivePptPagerAdapter().clear();
        chatRoomFragment.clearMessages();
        activity.switchDisplayMode(7);
    }

    /**
     * Last state reported by the more-panel toggle; it is stored even when no chat fragment exists
     * yet.
     */
    boolean chatMuted = false;
    /**
     * Public listener for the bottom view's more panel; each toggle records the flag and dims the
     * chat fragment to match, if the fragment exists.
     */
    public LiveBottomActionView.MoreViewListener bottomActionListener = new LiveBottomActionView.MoreViewListener() {
        @Override
        public void onMoreToggled(boolean muted) {
            chatMuted = muted;
            if (chatRoomFragment != null) {
                chatRoomFragment.setFragmentDimmed(muted);
            }
        }
    };

    /**
     * Does nothing until initChatRoom has created the fragment.
     */
    void setChatEnabled(boolean enabled) {
        if (chatRoomFragment != null) {
            chatRoomFragment.setAllItemsSelected(enabled);
        }
    }

    /**
     * The replay clock given to the ReplayPlayer caller is the video view's current playback
     * position.
     */
    @Override
    public long getCurrentTime() {
        return videoView.getCurrentPosition();
    }

    /**
     * Runs at most once: it returns when the container view is missing or a fragment already
     * exists. The fragment receives the live id under BUNDLE_ID.
     */
    public void initChatRoom() {
        if (activity.findViewById(R.id.m_fl_container) == null
                || chatRoomFragment != null)
            return;
        chatRoomFragment = new LiveChatRoomFragmentNew();
        chatRoomFragment.setArguments(new BundleHelper()
                .putInt("BUNDLE_ID", liveDetail.getId())
                .getBundle());
        // FragmentTransaction.commit is asynchronous, so the fragment object exists and is wired
        // to chatPresenter before its view has been created.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.m_fl_container, chatRoomFragment)
                .commit();
        this.chatPresenter = new LiveChatPresenter(chatRoomFragment);
        this.chatRoomFragment.setMessageSender(chatPresenter);
    }


    /**
     * Every clicked view must carry a SudokuEntity as its tag. Clicks are ignored while liveDetail
     * is null or when they repeat too fast; without a network connection only a toast is shown.
     */
    public View.OnClickListener createActionClickListener(final FragmentActivity activity, final LiveBottomActionView bottomView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveDetail == null || ClickUtils.isFastClick())
                    return;
                if (!NetworkUtils.isNetworkAvailable(MilalioApp.getApplication())) {
                    ToastUtils.showToast(activity, R.string.network_not_connected_tips);
                    return;
                }
                // Clicks the bottom view's more button in code before running the chosen action.
                bottomView.getmIvMore().performClick();
                SudokuEntity sudokuItem = (SudokuEntity) v.getTag();
                switch (sudokuItem.getType()) {
                    // Types 1 to 3 are passed unchanged to SudokuMediaHandler.
                    case 1:
                    case 2:
                    case 3:
                        actionHandler.handleSudoku(sudokuItem);
                        break;
                    // Opens the live's web URL with the intro tab title.
                    case 101:
                        ActivityNavigator.openWebPage(activity,
                                activity.getString(R.string.video_details_tab_intro), liveDetail.getWebUrl());
                        break;
                    // Opens the report page only while the entry is unchecked. The entry is stored
                    // so the matching request code 111 in onActivityResult can mark it.
                    case 104:
                        if (!sudokuItem.isChecked()) {
                            pendingReportItem = sudokuItem;
                            ActivityNavigator.openReport(activity, ReportApi.ReportType.REPORT_TYPE_LIVE, liveDetail.getUser()
                                    .getId(), liveDetail.getId(), 111);
                        }
                        break;
                    case 105:
                        confirmDeleteReplay();
                        break;
                    // Shows the helper's dialog only after initHelper has created it.
                    case 106:
                        if (replayHelper != null)
                            replayHelper.showDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks for confirmation first. The positive button shows a loading dialog and sends
     * getReplayUrl with the live id. A successful result shows a toast and closes the activity, a
     * failed result shows the error for its code, and a network error shows the network error.
     */
    private void confirmDeleteReplay() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(activity.getString(R.string.confirm_delete_replay));
        dialog.setPositiveButton(activity.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.getInstance().showLoading(activity.getSupportFragmentManager());
                replayApi.getReplayUrl(liveDetail.getId(), new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleDeleteResult((BaseEntity) response);
                    }

                    public void handleDeleteResult(BaseEntity result) {
                        // Returns without any further handling once the activity is gone or
                        // finishing.
                        if (activity == null || activity.isFinishing())
                            return;
                        if (result.isSuccess()) {
                            ToastUtils.showToast(activity, activity.getString(R.string.live_time_error5));
                            activity.finish();
                        } else {
                            ErrorHandler.showErrorByCode(result.getCode());
                        }
                        // Hides the loading dialog after both the success and the failure branch.
                        DialogUtils.getInstance().hideLoading();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().hideLoading();
                        ErrorHandler.showNetworkError(error);
                    }
                });
            }
        });
        dialog.setNegativeButton(activity.getString(R.string.cancel), null);
        dialog.show(activity.getSupportFragmentManager(), "close");
    }

    /**
     * The view is told replay is starting before the request is sent. A successful response passes
     * its LiveReplayUrlEntity to showReplayUrl; a failed one shows the error for its code.
     */
    public void loadReplayUrl() {
        this.liveView.onReplayStart();
        replayApi.fetchReplayPlayUrl(liveDetail.getId(), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleReplayUrl((BaseEntity) response);
            }

            public void handleReplayUrl(BaseEntity result) {
                // Responses that arrive after releaseResources or while the activity is finishing
                // are dropped.
                if (liveView == null || activity == null || activity.isFinishing()) {
                    return;
                }
                if (result.isSuccess()) {
                    LiveReplayUrlEntity replayUrl = (LiveReplayUrlEntity) result.getData();
                    liveView.showReplayUrl(replayUrl);
                } else {
                    ErrorHandler.showErrorByCode(result.getCode());
                    if (result.getCode() == 18000025) {

                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    /**
     * Request code 111 matches the report launch in the action listener. The BUNDLE_DATA flag,
     * false if absent, becomes the entry's checked state, so when it is true a later click no
     * longer opens the report page. The name is changed to the reported text in either case.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && pendingReportItem != null && data != null) {
            pendingReportItem.setChecked(data.getBooleanExtra("BUNDLE_DATA", false));
            pendingReportItem.setName(activity.getString(R.string.reported));
            liveView.onReplayPause();
        }
    }

    /**
     * Resumes the controller; stopDispatcher pauses it.
     */
    public void startDispatcher() {
        playbackController.resume();
    }

    public void stopDispatcher() {
        playbackController.pause();
    }

    /**
     * After this call onMessage and the replay URL callback return early because liveView is null,
     * and the controller is released. activity, videoView and liveDetail are kept.
     */
    public void releaseResources() {
        actionHandler = null;
        liveView = null;
        chatPresenter = null;
        chatRoomFragment = null;
        playbackController.release();
    }

    /**
     * Maps 0 to display mode 6, 1 to 3 and 5 to 4; any other value leaves the mode unchanged.
     */
    public void setViewMode(int viewPercent) {
        switch (viewPercent) {
            case 0:
                activity.switchDisplayMode(6);
                break;
            case 1:
                activity.switchDisplayMode(3);
                break;
            case 5:
                activity.switchDisplayMode(4);
                break;
        }
    }

    /**
     * Maps 2 and 3 to display mode 1, 4 to 5 and 6 to 0; any other value leaves the mode
     * unchanged.
     */
    public void setAudioMode(int state) {
        switch (state) {
            case 2:
            case 3:
                activity.switchDisplayMode(1);
                break;
            case 4:
                activity.switchDisplayMode(5);
                break;
            case 6:
                activity.switchDisplayMode(0);
                break;
        }
    }

    /**
     * Full width, 240 dp tall, 120 dp from the top of the frame.
     */
    public void layoutPptView(LivePptViewPager pptView) {
        FrameLayout.LayoutParams pptLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(240.0));
        pptLayoutParams.topMargin = DensityUtils.dpToPx(120.0);
        pptView.setLayoutParams(pptLayoutParams);
    }

    /**
     * Fills the parent in both directions, with gravity set to bottom and end.
     */
    public void layoutFullscreen(View stickerHolder) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        stickerHolder.setLayoutParams(layoutParams);
    }

    /**
     * Audio mode gives an 80 by 80 dp square 83 dp above the bottom edge. Video mode gives a 62 by
     * 110 dp box 123 dp above the bottom edge. Both sit 14 dp from the right edge, anchored bottom
     * and end.
     */
    public void layoutFloatingView(View videoView, boolean audioMode) {
        FrameLayout.LayoutParams layoutParams;
        if (audioMode) {
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(80.0),
                    DensityUtils.dpToPx(80.0));
            layoutParams.bottomMargin = DensityUtils.dpToPx(83.0);
            layoutParams.rightMargin = DensityUtils.dpToPx(14.0);
        } else {
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(62.0), DensityUtils.dpToPx(110.0));
            layoutParams.bottomMargin = DensityUtils.dpToPx(123.0);
            layoutParams.rightMargin = DensityUtils.dpToPx(14.0);
        }
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        videoView.setLayoutParams(layoutParams);
    }

}
