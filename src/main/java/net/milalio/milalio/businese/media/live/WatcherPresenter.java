/*
 * Drives the viewer side of a live session. It extends LivePresenter and filters incoming room
 * broadcasts down to the current live. Each message type then becomes an update on the
 * LivePlayerView, the chat view, the live detail or the activity's play state. The play state is
 * an integer held by WatcherDetailActivity: onEnterLive sets the first value, and
 * onVideoVoiceChange, restoreState and onPptCleared move it from there, often choosing between
 * paired values by whether the detail's ppt list is empty. Two inherited flags, isChatForbidden
 * and isMsgBanned, are ORed into the value passed to setPlaying whenever either changes.
 * refreshLayout fetches play URLs and caches them on the detail, and showLiveEnd picks its end
 * dialog by whether the signed-in user owns the live.
 */
package net.milalio.milalio.businese.media.live;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.LivePlayerView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiverFinishDialogFragment;
import net.milalio.milalio.businese.media.live.view.WatcherFinishDialogFragment;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LivePlayUrlsEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;

public class WatcherPresenter extends LivePresenter {

    private WatcherDetailActivity watcherActivity;
    GestureDetector gestureDetector;
    /**
     * Holds the same LivePlayerView passed to super; every player call in this class goes through
     * this field.
     */
    private LivePlayerView interviewListener;

    public WatcherPresenter(LivePlayerView listener, WatcherDetailActivity activity,
                            LiveDetailEntity detail) {
        super(listener, activity, detail);
        this.interviewListener = listener;
        this.watcherActivity = activity;
        // Must run after watcherActivity is assigned, because the detector is built with the
        // activity as its context.
        initGestureDetector();

    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(watcherActivity, new GestureDetector
                .SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap is routed to onPlayEnd on the player view; the return value still
                // comes from the default listener, which returns false.
                interviewListener.onPlayEnd();
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                // Distances are passed through unchanged; e1 is the down event that started the
                // scroll and e2 is the current move.
                interviewListener.onFling(e1, e2, distanceX, distanceY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    @Override
    protected void showLiveMessage(LiveBroadMessage item) {
        // Messages that arrive while the activity is finishing, or before a player view exists,
        // are dropped here, so no branch below checks for them.
        if (watcherActivity == null || watcherActivity.isFinishing() || interviewListener == null) {
            return;
        }

        // Only broadcasts for the live shown here are handled. For example, a message with liveId
        // 12 while the detail id is 15 is only logged, and with a null detail every message is
        // only logged.
        if (liveDetail != null && item.getLiveId() == liveDetail.getId()) {
            switch (item.getMt()) {
                case 300://人数加
                case 301://人数减
                    // Join and leave messages both carry the new total and a refresh flag, so one
                    // call serves both.
                    interviewListener.showStateFlag(item.getParams().getSum(),
                            item.getParams().isRefresh());
                    break;
                case 302://开始直播
                    // Status 2 is written only while the detail still reports beforeLive; a
                    // repeated start message leaves any later status alone.
                    if (liveDetail.beforeLive()) {
                        liveDetail.setStatus(2);
                    }
                    interviewListener.onLiveMessage(item);
                    break;
                case 304://直播间消息
                    interviewListener.onBroadMessage(item);
                    break;
                case 305://直播间全体禁言
                    // Professor and liver accounts are exempt from the room-wide gag, so their
                    // flags and player state stay as they are.
                    if (!liveDetail.isProfessor() && !liveDetail.isLiver()) {
                        isChatForbidden = item.getParams().isForbiddenGagEnabled();
                        resetForbidFlag();
                        chatView.notifyText(watcherActivity.getString(item.getParams()
                                .isForbiddenGagEnabled() ? R.string
                                .notic_chat_msg_forbidden_opened : R.string
                                .notic_chat_msg_forbidden_closed));
                        // Either gag blocks the user. Lifting the room gag while isMsgBanned is
                        // still true keeps the value true.
                        interviewListener.setPlaying(isChatForbidden || isMsgBanned);
                    }
                    break;
                case 306://观众数变化

                    // This field holds a watch count, not a status. showLiveEnd passes it as
                    // "count".
                    liveStatus = item.getParams().getWatchNum();
                    showBanDialog();
                    break;
                case 303://pptlist改变
                    // Replacing the list here changes the pptList empty checks in onEnterLive and
                    // onVideoVoiceChange, and so which play state they pick.
                    liveDetail.getPptList().clear();
                    // The detail's list is changed in place, so any holder of that list sees the
                    // new files. The viewpager instead gets the result of a second parse of the
                    // same string.
                    liveDetail.getPptList().addAll(FileEntity.str2fileList(item
                            .getParams().getPpts()));
                    watcherActivity.mPptViewpager.setPptFiles(FileEntity.str2fileList(item
                            .getParams().getPpts()));
                    break;
                case 335://单体禁言
                    // Applies only when the message targets the signed-in user, matched by
                    // comparing sid with AccountUtil's id.
                    if (!liveDetail.isProfessor() && !liveDetail.isLiver()
                            && AccountUtil.getUserId() == item.getSid()) {
                        isMsgBanned = item.getParams().isSingleGag();
                        resetForbidFlag();
                        String res = isMsgBanned ? watcherActivity.getString(R.string
                                        .forbidden_talk_by_anchor) : watcherActivity.getString(R.string
                                .allow_talk_by_anchor);
                        ToastUtils.show(watcherActivity, res);
                        interviewListener.setPlaying(isChatForbidden || isMsgBanned);
                    }
                    break;
                case 336:
                    liveDetail.setType(item.getParams().getMethod());
                    break;
                case 307://点赞数变化
                    // Updates caused by this user's own laud are skipped.
                    if (item.getSid() != AccountUtil.getUserId()) {
                        interviewListener.showState(item.getParams().getLaudCount());
                    }
                    break;
                case 308://结束直播

                    // Only an explicit end flag finishes the live. The watch count is kept for
                    // showLiveEnd, status becomes 3, and the activity moves to play state 7, the
                    // same state onEnterLive picks for a live that has already ended.
                    if (item.getParams().isEnd()) {
                        liveStatus = item.getParams().getWatchNum();
                        liveDetail.setStatus(3);
                        watcherActivity.setPlayState(7);
                        ToastUtils.show(watcherActivity, watcherActivity.getString(R.string
                                .notic_live_liver_end_live));
                    }


                    break;
                case 333:
                    // The live owner's id is passed, so handleBroadcast marks a message as self
                    // when its sender is the owner, not when it is the viewer.
                    chatView.handleBroadcast(item, liveDetail.getUser().getId());
                    break;
                case 340:
                    chatView.handleBroadcast(item, liveDetail.getUser().getId());
                    // Any non-zero ext turns setPlaying on and zero turns it off; unlike messages
                    // 305 and 335, the gag flags are not consulted.
                    interviewListener.setPlaying(item.getParams().getExt() != 0);
                    break;
                case 341:{
                    // The text is shown only to users other than its sender.
                    if(item.getSid()!=AccountUtil.getUserId()) {
                        chatView.notifyText(item.getMessage());
                    }
                    break;
                }
                case 342:
                    interviewListener.showPlayUrls(item.getParams().getUrl());
                    break;
                case 343:
                    // There are three wordings: the sender's own notice uses a fixed first-person
                    // name, an anonymous sender gets the nameless string, and everyone else sees
                    // the sender's name.
                    if (item.getSid() == AccountUtil.getUserId()) {
                        chatView.notifyText(watcherActivity.getString(R.string
                                .sonmeone_admire, "我"));
                    } else if (item.getParams().getIsAony()) {
                        chatView.notifyText(watcherActivity.getString(R.string.isannore_admire));
                    } else {
                        chatView.notifyText(watcherActivity.getString(R.string
                                .sonmeone_admire, item.getSn()));
                    }
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.i("LiverPresenterdoWithMessage",
                    "new broad message received, but is not current liveId's message . ");
        }
    }

    public void setPomeloConnected(boolean connected) {
        // A fresh ResponseCallback is passed, whose default failure handling shows a toast for
        // every code except 403.
        roomManager.setConnected(connected, new LiveImHelper.ResponseCallback());
    }

    public void refreshLayout() {

        if (interviewListener != null) {
            // Nothing is shown for a live that reports it is on shelf.
            if (liveDetail.isOnShelf()) {
                return;
            }
            // URLs are requested only while none are cached on liveDetail; after a successful
            // reply, later calls reuse the cached entity without any network request.
            if (liveDetail.getLivePlayUrlsEntity() == null) {
                liveApi.getPlayUrl(liveId, new ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        handleEntity((BaseEntity) o);
                    }

                    public void handleEntity(BaseEntity entity) {
                        // The reply can arrive after the screen has closed, so it is dropped while
                        // the activity is finishing.
                        if (watcherActivity != null && !watcherActivity.isFinishing()) {
                            if (entity.isSuccess()) {
                                liveDetail.setLivePlayUrlsEntity((LivePlayUrlsEntity)entity
                                        .getData() );
                                interviewListener.showPlayUrls(liveDetail.getLivePlayUrlsEntity
                                        ());
                            } else {
                                ErrorHandler.showErrorByCode(entity.getCode());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (watcherActivity != null && !watcherActivity.isFinishing()) {
                            ErrorHandler.showNetworkError(error);
                        }
                    }
                });
            } else {
                interviewListener.showPlayUrls(liveDetail.getLivePlayUrlsEntity());
            }
        }
    }

    public void enableChat() {
        // roomId comes from the base presenter.
        roomManager.enableChat(roomId, new LiveImHelper.ResponseCallback());
    }

    /**
     * Tells the room about the gift just paid for; anonymous keeps the sender's name out of the
     * notice.
     */
    public void setMuted(boolean anonymous) {
        LiveImHelper.sendAdmire(liveId, anonymous, new LiveImHelper.ResponseCallback());
    }

    public void showLiveEnd() {

        if (watcherActivity != null && !watcherActivity.isFinishing()) {

            // A zero value, whether never set or set to 0 by a message, is replaced by the watch
            // number from the detail's counter.
            if (liveStatus == 0) {
                liveStatus = liveDetail.getCounter().getWatchNum();
            }
            // The owner gets the liver dialog with the whole detail, and everyone else gets the
            // watcher dialog with only the host user. Both dialogs are non-cancelable and share
            // the tag "over".
            if (liveDetail.getUser().getId() == AccountUtil.getUserId()) {
                // Deletion wins: a non-normal live first gets showDeleteReplay 1, but a deleted
                // one is reset to 0.
                if (!liveDetail.isNormalLive()) {
                    liveDetail.setShowDeleteReplay(1);
                }
                if (liveDetail.isDelete()) {
                    liveDetail.setShowDeleteReplay(0);
                }
                LiverFinishDialogFragment dialog = new LiverFinishDialogFragment();
                Bundle bundle = new BundleHelper().putInt("count", liveStatus)
                        .putParcelable("live", liveDetail).getBundle();
                dialog.setArguments(bundle);
                dialog.setCancelable(false);
                dialog.show(watcherActivity.getSupportFragmentManager(), "over");
                TrackManager.getInstance().setFrom2(watcherActivity.getPageName());
            } else {
                WatcherFinishDialogFragment dialog = new WatcherFinishDialogFragment();
                dialog.setArguments(new BundleHelper().putInt("count", liveStatus)
                        .putParcelable("user", liveDetail.getUser()).getBundle());
                dialog.setCancelable(false);
                dialog.show(watcherActivity.getSupportFragmentManager(), "over");
            }
        }
    }

    public void onEnterLive(EnterLiveResult result) {
        // Checked in the order video, voice, end. For example, video with an empty ppt list gives
        // 1, video with ppts gives 3 when the ppt optType is 5 and 2 otherwise, and voice gives 5
        // when the list is empty and 4 otherwise.
        if (result.getData().isVideo()) {//视频
            watcherActivity.setPlayState(liveDetail.getPptList().isEmpty() ? 1 : (result.getData()
                    .getPpt().getOptType() == 5 ? 3 : 2));
        } else if (result.getData().isVoice()) {//语音
            watcherActivity.setPlayState(liveDetail.getPptList().isEmpty() ? 5 : 4);
        } else if (result.getData().isEnd()) {//已经结束
            // The watch number is stored so that showLiveEnd can show it.
            liveStatus = result.getData().getWatchNum();
            watcherActivity.setPlayState(7);
        } else {
            //默认
            watcherActivity.setPlayState(0);
        }
    }

    public void restoreState(int ext) {
        // Maps ext 1 to state 3, ext 5 to state 4 and ext 7 to state 6; any other value leaves the
        // state unchanged.
        switch (ext) {
            case 1:
                watcherActivity.setPlayState(3);
                break;
            case 5:
                watcherActivity.setPlayState(4);
                break;
            case 7:
                watcherActivity.setPlayState(6);
                break;
        }
    }

    public void onPptCleared(int ext) {
        // Each state that onEnterLive or onVideoVoiceChange picks when ppts exist moves to its
        // partner for an empty list: 2 and 3 go to 1, 4 to 5, and 6 to 0. Other states are kept.
        switch (ext) {
            case 2:
            case 3:
                watcherActivity.setPlayState(1);
                break;
            case 4:
                watcherActivity.setPlayState(5);
                break;
            case 6:
                watcherActivity.setPlayState(0);
                break;
        }
    }

    /**
     * 根据音视频开关消息切换播放状态。
     */
    public void onVideoVoiceChange(LiveBroadMessage item, int playState) {
        // Only one branch applies per message, tested in the order video close, video open, voice
        // close, voice open. Each branch moves the state only from the listed states; for example,
        // video open in state 6 with ppts gives 2, but in state 4 it does nothing.
        if (item.getParams().isVideoClose()) {
            switch (playState) {
                case 1:
                case 2:
                case 3:
                    watcherActivity.setPlayState(liveDetail.getPptList().isEmpty() ? 0 : 6);
                    break;
            }

        } else if (item.getParams().isVideoOpen()) {
            switch (playState) {
                case 0:
                case 6:
                    watcherActivity.setPlayState(liveDetail.getPptList().isEmpty() ? 1 : 2);
                    break;
            }

        } else if (item.getParams().isVoiceClose()) {
            switch (playState) {
                case 4:
                case 5:
                    watcherActivity.setPlayState(liveDetail.getPptList().isEmpty() ? 0 : 6);
                    break;
            }

        } else if (item.getParams().isVoiceOpen()) {
            switch (playState) {
                case 0:
                case 6:
                    watcherActivity.setPlayState(liveDetail.getPptList().isEmpty() ? 5 : 4);
                    break;
            }
        }
    }

    public void layoutPpt(LivePptViewPager splitPptView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(240));
        params.topMargin = DensityUtils.dpToPx(120);
        splitPptView.setLayoutParams(params);
    }

    public void layoutFullscreen(View interviewView) {
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // With both sizes set to MATCH_PARENT the view fills the frame; the gravity matches
        // layoutFloating.
        viewParams.gravity = Gravity.END | Gravity.BOTTOM;

        interviewView.setLayoutParams(viewParams);
    }

    public void layoutFloating(View interviewView, boolean smallPpt) {
        // With smallPpt the view is an 80x80dp square 58dp above the bottom; otherwise it is a
        // 62x110dp box 88dp up. Both sit 14dp from the right edge.
        FrameLayout.LayoutParams viewParams = smallPpt ? new FrameLayout.LayoutParams
                (DensityUtils.dpToPx(80), DensityUtils.dpToPx(80)) : new FrameLayout.LayoutParams
                (DensityUtils.dpToPx(62), DensityUtils.dpToPx(110));
        viewParams.bottomMargin = smallPpt ? DensityUtils.dpToPx(58) :  DensityUtils.dpToPx(88);
        viewParams.rightMargin = DensityUtils.dpToPx(14);
        viewParams.gravity = Gravity.END | Gravity.BOTTOM;

        interviewView.setLayoutParams(viewParams);
    }
}
