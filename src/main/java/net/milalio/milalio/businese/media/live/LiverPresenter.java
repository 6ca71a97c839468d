/*
 * Drives the host side of a live room on top of LivePresenter, using the inherited liveDetail,
 * liveId, roomId, roomManager, liveApi, chatView and liveStatus. Incoming broadcast messages are
 * filtered by live id and dispatched by type to view and chat updates. Other methods fetch and
 * cache the push stream profile, upload PPT images and announce them to the room under a 15-second
 * timeout toast, and run the close sequence: closeRoom, then the startPush request, then stopLive,
 * then the finish dialog. Push and client state codes are mapped to activity live states, and the
 * layout helpers resize views and send a matching laud state to the room.
 */
package net.milalio.milalio.businese.media.live;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.MainWorker;
import com.heaven7.core.util.Toaster;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.LiveHostView;
import net.milalio.milalio.businese.media.live.view.LiveCountDownDialogFragment;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiverFinishDialogFragment;
import net.milalio.milalio.businese.media.utils.CancelableTask;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LivePushStreamEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.thirdsdk.pili.push.ui.CameraPreviewFrameView;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.actionsheet.ActionSheetItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播活动页面逻辑
 */
public class LiverPresenter extends LivePresenter {

    /**
     * Typed references kept alongside the ones passed to super, so the activity's own methods such
     * as switchLiveState can be called.
     */
    private LiverDetailActivity liverActivity;
    private LiveHostView view;

    /**
     * Starts true and is cleared the first time the countdown dialog is shown, so the countdown
     * appears at most once per presenter.
     */
    private boolean countDownShown = true;

    public LiverPresenter(LiveHostView view, LiverDetailActivity liverDetailActivity, LiveDetailEntity liveDetail) {
        super(view, liverDetailActivity, liveDetail);
        this.view = view;
        liverActivity = liverDetailActivity;
    }


    /**
     * Drops the message when the activity is finishing, the view is gone, or the message belongs
     * to another live. For example, liveDetail id 12 with message id 15 is logged and ignored.
     * Otherwise the message type from getMt selects the action, and types not listed are ignored.
     */
    @Override
    protected void showLiveMessage(LiveBroadMessage content) {
        if (liverActivity == null || liverActivity.isFinishing()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (liveDetail == null || content.getLiveId() != liveDetail.getId()) {
            LogUtils.i("LiverPresenterdoWithMessage", "new broad message received, but is not current liveId's message . ");
            return;
        }
        switch (content.getMt()) {

            // Both types update the viewer count shown, passing the sum and the refresh flag from
            // the params.
            case 300:
            case 301:
                //观看人数 新增还有刷新
                view.showStateFlag(content.getParams().getSum(), content.getParams().isRefresh());
                break;
            // Stores the method from the params as the live type.
            case 336:
                liveDetail.setType(content.getParams().getMethod());
                break;
            case 308:
                liverActivity.switchLiveState(7);
                break;
            // Skips the host's own likes: the like count is shown only when the sender id differs
            // from the current user id.
            case 307:
                if (content.getSid() != AccountUtil.getUserId())
                    view.showState(content.getParams().getLaudCount());
                break;
            // Both types go to the chat view together with the host's user id.
            case 333:
            case 340:
                chatView.handleBroadcast(content, liveDetail.getUser().getId());
                break;
            case 341:
                chatView.notifyText(liverActivity.getString(R.string.someone_up_to_u, content.getSn()));
                break;
            // Reloads the reward total first, then posts an anonymous or a named notice depending
            // on getIsAony.
            case 343:
                loadRewardAmount();
                if (content.getParams().getIsAony()) {
                    chatView.notifyText(liverActivity.getString(R.string.isannore_admire_me));
                } else {
                    chatView.notifyText(liverActivity.getString(R.string.sonmeone_admire_me, content.getSn()));
                }
                break;
            case 306:
                showBanDialog();
                break;
        }
    }

    /**
     * Load the donation of the live broadcast, so then refresh the donation quantity.
     */
    private void loadRewardAmount() {

        // The response passes through applySchedulers and ResponseFunction into a
        // LiveDetailEntity. On success the reward total becomes the view's title; errors are only
        // printed.
        ServiceManager.getCommonService().getLiveReward(liveId, 22)
                .compose(RxTransformers.<BaseEntity<LiveDetailEntity>>applySchedulers())
                .map(new ResponseFunction<LiveDetailEntity>())
                .subscribe(new Consumer<LiveDetailEntity>() {
                    @Override
                    public void accept(LiveDetailEntity liveDetailEntity) throws Exception {
                        handleDetail(liveDetailEntity);
                    }

                    public void handleDetail(LiveDetailEntity live) throws Exception {
                        view.showTitle(live.getRewardEntity().getTotalAmounts());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Caches the parsed push stream, so later prepareStreaming calls skip the network request.
     */
    StreamingProfile.Stream stream = null;

    /**
     * Prepare push streaming address.
     */
    void prepareStreaming(final StreamingProfile profile, final MediaStreamingManager streamingManager) {
        if (view == null) {
            return;
        }
        // When a stream is already cached, only onPushStop is called.
        if (stream == null) {
            // The detail response is read as a LivePushStreamEntity through the raw BaseEntity
            // type.
            liveApi.getLiveDetail(liveId, new EmptyResponseListener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    handleEntity(response);
                }

                public void handleEntity(BaseEntity<LivePushStreamEntity> response) {
                    if (liverActivity == null || liverActivity.isFinishing()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        LivePushStreamEntity pushStream = response.getData();
                        try {
                            // The stream field is parsed as JSON. If parsing throws, stream stays
                            // null, a toast is shown, and the next call retries the fetch.
                            stream = new StreamingProfile.Stream(new JSONObject(pushStream.getStream()));
                            streamingManager.setStreamingProfile(profile.setStream(stream));
                            // Called only after the profile carries the new stream.
                            view.onPushStop();

                        } catch (JSONException e) {
                            ToastUtils.show(liverActivity, liverActivity.getString(R.string.set_pre_erro));
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(liverActivity, liverActivity.getString(R.string.set_pre_erro));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.show(liverActivity, liverActivity.getString(R.string.set_pre_erro));
                    // Shows the toast first, then defers to EmptyResponseListener's own error
                    // handling.
                    super.onErrorResponse(error);
                }
            });
        } else {
            view.onPushStop();
        }
    }


    /**
     * Show count down dialog.
     */
    void handleStreamingReady() {
        // Does nothing once the activity is finishing, so no dialog is shown on a closing
        // activity.
        if (liverActivity.isFinishing()) {
            return;
        }
        if (countDownShown) {
            LiveCountDownDialogFragment fragment = new LiveCountDownDialogFragment();
            fragment.show(liverActivity.getSupportFragmentManager(), "count");
            countDownShown = false;
        }
    }

    /**
     * Holds the pending 15-second timeout toast for the latest PPT send. It is cancelled and
     * removed on a successful send and in release.
     */
    private CancelableTask uploadTimeoutTask;

    @Override
    public void release() {
        // Runs the parent cleanup first, then stops any pending upload timeout so its toast cannot
        // appear after release.
        super.release();
        if (uploadTimeoutTask != null) {
            uploadTimeoutTask.cancel();
            MainWorker.remove(uploadTimeoutTask);
        }
    }


    /**
     * 发送暂停消息
     */
    public void sendPauseState(boolean bl, boolean forceSend) {
        // Sends pause flag 1 when bl is true and 2 otherwise. forceSend is passed through
        // unchanged.
        if (bl) {
            roomManager.sendPauseFlag(1, forceSend);
        } else {
            roomManager.sendPauseFlag(2, forceSend);
        }
    }


    /**
     * Shows a loading dialog and uploads the images to the "chat" bucket. The loading dialog is
     * hidden when the upload finishes, before the room send completes.
     */
    public void uploadPptImages(final ArrayList<FileEntity> pptImages) {
        if (view == null) {
            return;
        }
        DialogUtils.getInstance().showLoading(liverActivity.getSupportFragmentManager());
        new BatchUploader().start(liverActivity, pptImages, "chat", new FilesUploadCallback() {
            @Override
            public void onSucceed(final ArrayList<FileEntity> entities) {
                if (liverActivity == null || liverActivity.isFinishing()) {
                    return;
                }
                DialogUtils.getInstance().hideLoading();
                // Removes any earlier timeout before scheduling a new one, so only the latest send
                // can trigger the toast.
                if (uploadTimeoutTask != null) {
                    MainWorker.remove(uploadTimeoutTask);
                }
                // 15 * 1000 gives 15000 ms. If sendPptImages does not report success in that time,
                // the network-error toast is shown.
                MainWorker.postDelay(15 * 1000, uploadTimeoutTask = new CancelableTask() {
                    @Override
                    protected void onExecute() {
                        ToastUtils.show(liverActivity, liverActivity.getString(R.string.upload_file_failed_network_error));
                    }
                });
                roomManager.sendPptImages(entities, new LiveImHelper.ResponseCallback() {
                    @Override
                    protected void onSuccess(String data) {
                        if (uploadTimeoutTask != null) {
                            uploadTimeoutTask.cancel();
                            MainWorker.remove(uploadTimeoutTask);
                        }
                        view.showFiles(entities);
                        // When getLiveState2 is not 0, the room is also sent laud 0 with
                        // STATE_VIDEO after the files are shown.
                        if (liverActivity.getLiveState2() != 0) {
                            roomManager.sendLaud(0, LiveImHelper.STATE_VIDEO, new LiveImHelper.ResponseCallback());
                        }
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                if (liverActivity == null || liverActivity.isFinishing()) {
                    return;
                }
                Logger.i("LiverPresenter", "upLoadPptImage failed.");
                DialogUtils.getInstance().hideLoading();
                Toaster.show(liverActivity, liverActivity.getString(R.string.upload_file_failed_network_error));
            }
        });
    }

    /**
     * 切换到某张PPT页面
     */
    public void onPptPageChanged(int page) {
        // The page index is sent as the first argument, together with STATE_PPT.
        roomManager.sendLaud(page, LiveImHelper.STATE_PPT, new LiveImHelper.ResponseCallback());
    }

    /**
     * Finish live.
     */
    public void confirmExit() {
        // Asks for confirmation before closing. On confirm, a loading dialog is shown and the
        // close sequence runs. If closeRoom fails or times out, the activity is finished without
        // the finish dialog.
        MLAlertDialogFragment messageDialogFragment = MLAlertDialogFragment.newInstance();
        messageDialogFragment.setMessage(liverActivity.getString(R.string.finish_live_c));
        messageDialogFragment.setPositiveButton(liverActivity.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().showLoading(liverActivity.getSupportFragmentManager());
                roomManager.closeRoom(new LiveImHelper.ResponseCallback() {
                    @Override
                    protected void onSuccessData(String message, JSONObject data) {
                        if (liverActivity == null || liverActivity.isFinishing()) {
                            return;
                        }
                        super.onSuccessData(message, data);
                        // The reply data is parsed with Gson. liveStatus keeps its old value when
                        // the result or its data is null.
                        EnterLiveResult result = new Gson().fromJson(data.toString(), EnterLiveResult.class);
                        if (result != null && result.getData() != null) {
                            liveStatus = (result.getData().getWatchNum());
                        }
                        // Runs only after closeRoom succeeds, and stopLive runs only after this
                        // request succeeds.
                        liveApi.startPush(liveId, new EmptyResponseListener<BaseEntity>() {
                            @Override
                            public void onResponse(BaseEntity response) {
                                handleEntity(response);
                            }

                            public void handleEntity(BaseEntity<LiveDetailEntity> response) {
                                if (liverActivity == null || liverActivity.isFinishing()) {
                                    return;
                                }
                                if (response.isSuccess()) {
                                    roomManager.stopLive(roomId, new LiveImHelper.ResponseCallback());
                                    LiveDetailEntity liveDetailEntity = response.getData();
                                    if (liveDetailEntity != null) {
                                        // The boolean flag is stored as 1 or 0.
                                        liveDetail.setShowDeleteReplay(liveDetailEntity.getShowDeleteReplay() ? 1 : 0);
                                        liveDetail.setRewardEntity(liveDetailEntity.getRewardEntity());
                                    }
                                    view.onPushStart();
                                    // showFinishDialog reads the liveStatus and liveDetail values
                                    // set just above.
                                    showFinishDialog();
                                } else {
                                    ErrorHandler.showErrorByCode(response.getCode());
                                }
                                // Hides the loading dialog for both success and error codes. It is
                                // not reached when the activity is already finishing.
                                DialogUtils.getInstance().hideLoading();
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                DialogUtils.getInstance().hideLoading();
                                ErrorHandler.showNetworkError(error);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (liverActivity == null || liverActivity.isFinishing()) {
                            return;
                        }
                        super.onFailure(code, message);
                        DialogUtils.getInstance().hideLoading();
                        // The activity is finished directly, so no finish dialog is shown on this
                        // path.
                        liverActivity.finish();
                    }

                    @Override
                    public void onTimeoutException() {
                        super.onTimeoutException();
                        DialogUtils.getInstance().hideLoading();
                        liverActivity.finish();
                    }
                });
            }
        });
        messageDialogFragment.setNegativeButton(liverActivity.getString(R.string.cancel), null);
        messageDialogFragment.show(liverActivity.getSupportFragmentManager(), "close");
    }

    /**
     * 显示直播结束提示框
     */
    public void showFinishDialog() {
        if (liverActivity != null && !liverActivity.isFinishing()) {
            LiverFinishDialogFragment fragment = new LiverFinishDialogFragment();
            // Passes the watch count as "count" and the live detail as "live". The dialog is made
            // non-cancelable.
            fragment.setArguments(new BundleHelper().putInt("count", liveStatus).putParcelable("live", liveDetail).getBundle());
            fragment.setCancelable(false);
            fragment.show(liverActivity.getSupportFragmentManager(), "over");
            // Records the activity's track path as the tracking source.
            TrackManager.getInstance().setFrom2(liverActivity.getTrackPath());
        }
    }

    /**
     * 通知直播间的用户，主播已暂停
     */
    public void notifyLivePaused() {
        // Announces the pause to the room as a system message with code 201; notifyLiveResumed
        // uses 202.
        roomManager.sendSystemMessage(liverActivity.getString(R.string.liver_paused), 201, new LiveImHelper.ResponseCallback());
    }

    /**
     * 通知直播间的用户，主播已回来
     */
    public void notifyLiveResumed() {
        roomManager.sendSystemMessage(liverActivity.getString(R.string.liver_come_back), 202, new LiveImHelper.ResponseCallback());
    }

    /**
     * Tells the room to stop the live, with a callback that does nothing.
     */
    public void resetLiveState() {
        roomManager.stopLive(roomId, new LiveImHelper.ResponseCallback());
    }

    /**
     * 设置PPT页面的点击事件
     */
    public void bindPptViewPager(final LivePptViewPager pager) {

        // A tap while getLiveState2 is 2 switches the activity to state 3. Any other state opens
        // an action sheet with delete, close and cancel entries.
        pager.getLivePptPagerAdapter().setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (liverActivity.getLiveState2() == 2) {
                    liverActivity.switchLiveState(3);
                } else {
                    new BottomDialogBuilder.Builder(liverActivity.getSupportFragmentManager(), liverActivity).addEntry(new ActionSheetItem(liverActivity.getString(R.string.delete), new ActionSheetClickListener() {
                        @Override
                        public void onClick(int postion) {
                            // The page index comes from the tapped view's R.id.key_data tag. The
                            // delete is sent with STATE_VIDEO_PPT, and the local lists change only
                            // after the room confirms it.
                            final int intValue = (Integer) view.getTag(R.id.key_data);
                            roomManager.sendLaud(intValue, LiveImHelper.STATE_VIDEO_PPT, new LiveImHelper.ResponseCallback() {
                                @Override
                                protected void onSuccess(String data) {
                                    // Removes the same index from both the live's PPT list and the
                                    // adapter so they stay aligned, then moves to the previous
                                    // page. For example, deleting page 2 moves to page 1.
                                    liveDetail.getPptList().remove(intValue);
                                    pager.getLivePptPagerAdapter().remove(intValue);
                                    pager.setCurrentItem(intValue - 1);
                                    // Deleting the first page relabels the counter as page 1 of
                                    // the new count.
                                    if (intValue == 0) {
                                        LivePptViewPager.setPicNoText(1, liverActivity.getString(R.string.pic_no, "1", "" + pager.getLivePptPagerAdapter().getCount()), pager.getmTvPicNo());
                                    }
                                    //如果pageCount==0，则更改view
                                    if (pager.getLivePptPagerAdapter().getCount() == 0) {
                                        // With no pages left, onPushError is called and the pager
                                        // position is reset to 0.
                                        LiverPresenter.this.view.onPushError();
                                        pager.currentPosition = 0;

                                    }


                                }
                            });
                        }
                    })).addEntry(new ActionSheetItem(liverActivity.getString(R.string.close), new ActionSheetClickListener() {
                        @Override
                        public void onClick(int postion) {
                            // Closing the PPT sends laud 0 with STATE_VOICE. After the room
                            // confirms, both lists are cleared and the pager is reset.
                            roomManager.sendLaud(0, LiveImHelper.STATE_VOICE, new LiveImHelper.ResponseCallback() {
                                @Override
                                protected void onSuccess(String data) {
                                    pager.setCurrentItem(0);
                                    liveDetail.getPptList().clear();
                                    pager.getLivePptPagerAdapter().clear();
                                    LiverPresenter.this.view.onPushError();
                                    pager.currentPosition = 0;
                                }
                            });
                        }
                    })).addItem(liverActivity.getString(R.string.cancel), null).build().show();
                }
            }
        });
    }

    /**
     * Maps push error states to activity states: 2 and 3 become 1, 4 becomes 5, and 6 becomes 0.
     * Other values are ignored.
     */
    public void handlePushError(int state) {
        switch (state) {
            case 2:
            case 3:
                liverActivity.switchLiveState(1);
                break;
            case 4:
                liverActivity.switchLiveState(5);
                break;
            case 6:
                liverActivity.switchLiveState(0);
                break;
        }
    }

    /**
     * Maps client states to activity states: 0 becomes 6, 1 becomes 3, and 5 becomes 4. Other
     * values are ignored.
     */
    public void handleClientState(int state) {
        switch (state) {
            case 0:
                liverActivity.switchLiveState(6);
                break;
            case 1:
                liverActivity.switchLiveState(3);
                break;
            case 5:
                liverActivity.switchLiveState(4);
                break;
        }
    }

    public void layoutPlaceholderButton(View view) {

        // Places an 80 dp square at the bottom right, 58 dp above the bottom and 14 dp from the
        // right edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(80.0), DensityUtils.dpToPx(80.0));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.bottomMargin = DensityUtils.dpToPx(58.0);
        layoutParams.rightMargin = DensityUtils.dpToPx(14.0);
        view.setLayoutParams(layoutParams);

        // After the layout change, the room is sent laud 0 with STATE_END.
        roomManager.sendLaud(0, LiveImHelper.STATE_END, new LiveImHelper.ResponseCallback());
    }

    public void layoutTopView(View view) {
        // Full width and 240 dp tall, placed 120 dp from the top. No room message is sent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(240.0));
        layoutParams.topMargin = DensityUtils.dpToPx(120.0);
        view.setLayoutParams(layoutParams);
    }


    public void layoutCameraPreview(CameraPreviewFrameView previewFrameView) {
        // Edits the existing params, so the preview's parent must be a FrameLayout. The preview
        // becomes 62 by 110 dp at the bottom end, with 120 dp bottom and 14 dp right margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewFrameView.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(110.0);
        layoutParams.width = DensityUtils.dpToPx(62.0);
        layoutParams.bottomMargin = DensityUtils.dpToPx(120.0);
        layoutParams.rightMargin = DensityUtils.dpToPx(14.0);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        previewFrameView.setLayoutParams(layoutParams);

        // After shrinking the preview, the room is sent laud 0 with STATE_VOICE_PPT.
        roomManager.sendLaud(0, LiveImHelper.STATE_VOICE_PPT, new LiveImHelper.ResponseCallback());
    }

    public void resetCameraPreviewLayout(CameraPreviewFrameView previewFrameView) {
        // Restores a full-size preview with new params. Unlike layoutCameraPreview, no room
        // message is sent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        previewFrameView.setLayoutParams(layoutParams);
    }
}
