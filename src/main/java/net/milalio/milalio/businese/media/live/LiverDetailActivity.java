/*
 * Drives the host side of a live room: it reads a LiveDetailEntity from the launching intent,
 * builds a LiverPresenter that owns the session, and turns its callbacks (enter, push start and
 * stop, errors, user lists, PPT files) into view updates. The display mode lives in liveState2 and
 * changes only through switchLiveState, which resets every view and then reveals one state's views
 * on the main thread. Camera and voice toggles swap between a video MediaStreamingManager and an
 * audio-only one, tracked by audioOnlyStreaming. Lifecycle pause and resume reach that manager
 * only while the state is not idle.
 */
package net.milalio.milalio.businese.media.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.MainWorker;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.media.live.interview.ILiverViewHelper;
import net.milalio.milalio.businese.media.live.interview.LiveHostView;
import net.milalio.milalio.businese.media.live.view.HeartLayout;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiveUserListView;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.businese.media.utils.LiveStrings;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.thirdsdk.pili.push.BaseLiveStreamingActivity;
import net.milalio.milalio.thirdsdk.pili.push.ui.CameraPreviewFrameView;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * @功能:直播间
 */
public class LiverDetailActivity extends BaseLiveStreamingActivity implements ILiverViewHelper
        , LiveHostView, LiveBottomActionView.ToggleActionListener, LivePptViewPager.OnPageChangedListener, LiveUserListView.UserClickListener,
		CameraPreviewFrameView.Listener {

	@BindView(R.id.m_afl_layout)
	AspectFrameLayout mAflLayout;
	@BindView(R.id.m_luv_list)
	LiveUserListView mLuvList;
	@BindView(R.id.m_lbav_bottom)
	LiveBottomActionView mLbavBottom;
	@BindView(R.id.m_cpfv_camera_layout)
	CameraPreviewFrameView mCpfvCameraLayout;
	@BindView(R.id.m_ppt_viewpager)
	LivePptViewPager mLivePptViewpager;
	@BindView(R.id.m_heart_layout)
	HeartLayout mHeartLayout;
	@BindView(R.id.m_iv_toggle_camera)
	ImageView mIvToggleCamera;
	@BindView(R.id.m_fab_msg)
	ImageView mFabMsg;
	@BindView(R.id.m_ll_loadingview)
	LinearLayout mLlLoadingview;
	@BindView(R.id.tv_total_money)
	TextView mTvTotalMoney;

	/**
	 * When true, the next showUsers replaces the list; onLoadMore sets it false so a loaded page
	 * is appended instead.
	 */
	private boolean userListShown;

	private LiveDetailEntity liveDetail;

	/**
	 * True when mediaStreamingManager was built for audio only; the two start methods compare it
	 * to decide whether to resume the current manager or rebuild it.
	 */
	private boolean audioOnlyStreaming;

	/**
	 * Current display state, written only inside the runnable posted by switchLiveState; 0, 6 and
	 * 7 count as idle.
	 */
	private int liveState2;

	public LiverPresenter sessionController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.add(this);
		setContentView(R.layout.activity_liver_detail);
		ButterKnife.bind(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStack.setCurrent(this);
		sessionController.onResume();
		// Streaming resumes only when a manager exists, the state is not idle and the presenter
		// has not asked to skip this cycle.
		if (mediaStreamingManager != null && !isIdleState() &&
				!sessionController.skipPauseResume) {
			sessionController.notifyLiveResumed();
			mediaStreamingManager.resume();
		}
		// Cleared after every resume, so one set value suppresses at most one onPause and the
		// onResume that follows it.
		sessionController.skipPauseResume = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!isIdleState() && mediaStreamingManager != null && !sessionController.skipPauseResume) {
			sessionController.notifyLivePaused();
			mediaStreamingManager.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
		sessionController.release();
	}

	@Override
	public void showProgress() {
		mLivePptViewpager.setData(liveDetail);
	}

	@Override
	public void onEnterLive(EnterLiveResult result) {
		// Presenter callbacks can arrive while the screen is closing, so this returns before
		// touching any views.
		if (getApplicationContext() == null || isFinishing()) {
			return;
		}
		showLoading(false);

		// Both the PPT list and the pager adapter are emptied first so showFiles rebuilds them
		// from this result alone; mode 3 below tests that rebuilt list.
		liveDetail.getPptList().clear();
		mLivePptViewpager.getLivePptPagerAdapter().clear();

		mLbavBottom.setEnterRoomSuccess(true);
		mLuvList.setOnlineCount(result.getData().getSum());
		if (!result.getPPT().getImages().isEmpty()) {
			showFiles(FileEntity.str2fileList(result.getPPT().getImages()));
		}
		if (result.getData().getLiveState() == 1) {
			sessionController.notifyLiveResumed();
		}
		if (!TextUtils.isEmpty(result.getData().getMoney())) {
			mTvTotalMoney.setVisibility(View.VISIBLE);
			mTvTotalMoney.setText(Html.fromHtml(getString(R.string.all_live_money, result.getData().getMoney())));
		}

		// Picks the entry mode in liveDetail.from: video wins over voice, and either is stored
		// only while underLive() holds; with neither, the cover is shown. Example: isLiveImStart
		// false, isVideo false, isVoice true, underLive true gives from 2, which taps the voice
		// button.
		if (liveDetail.isLiveImStart() || result.getData().isVideo()) {
			if (liveDetail.underLive()) {
				liveDetail.setFrom(1);
			}
		} else {
			if (result.getData().isVoice()) {
				if (liveDetail.underLive()) {
					liveDetail.setFrom(2);
				}
			} else {
				switchLiveState(0);
			}
		}
		// Modes 1 and 2 simulate taps on the camera or voice button; mode 3 shows PPT pages (6)
		// when any exist, else the cover (0).
		switch (liveDetail.getFrom()) {
			case 1:
				mLbavBottom.getmIvCamera().performClick();
				break;
			case 2:
				mLbavBottom.getmIvVoice().performClick();
				break;
			case 3:
				switchLiveState(liveDetail.getPptList().isEmpty() ? 0 : 6);
				break;
			default://其他方式进入
				switchLiveState(0);
				break;
		}
		mLbavBottom.setData(liveDetail);
		// The forbidden state is applied only while the live has not ended.
		if (!result.getData().isEnd()) {
			mLbavBottom.setForbidState(result.getData().isForbidden());
		}
	}

	@Override
	public void hideProgress() {
		if (getApplicationContext() == null || isFinishing()) {
			return;
		}
		mLbavBottom.setEnterRoomSuccess(false);
		switchLiveState(0);
		//进入房间提示
		ToastUtils.show(this, getString(R.string.notice_pomelo_is_connecting));
		showLoading(true);
	}

	@Override
	public void showStateFlag(int onlineCount, boolean shown) {
		mLuvList.setOnlineCount(onlineCount);
		userListShown = shown;
		// A shown list is refreshed from its first page, and showUsers then clears old entries
		// because userListShown is true.
		if (shown) {
			sessionController.userListRequest.refresh();
		}
	}

	@Override
	public void showState(int thumbsCount) {
		mHeartLayout.onLaud(thumbsCount);
	}

	@Override
	public void showFiles(List<FileEntity> pptFiles) {
		liveDetail.getPptList().addAll(pptFiles);
		mLivePptViewpager.setPptFiles(pptFiles);
		// The presenter gets liveState2 as it stands now, which may not yet reflect a
		// switchLiveState call still queued on the main thread.
		sessionController.handleClientState(liveState2);
	}

	@Override
	public void onLiveStop() {
		mLbavBottom.notifyColumnsChanged();
	}

	@Override
	public void onPushStart() {
		// The manager is destroyed and dropped, so the next camera or voice toggle builds a new
		// one.
		if (mediaStreamingManager != null && getApplicationContext() != null) {
			mediaStreamingManager.pause();
			mediaStreamingManager.destroy();
			mediaStreamingManager = null;
		}
		switchLiveState(0);
	}

	@Override
	public void showTitle(String totalmoney) {
		mTvTotalMoney.setVisibility(TextUtils.isEmpty(totalmoney) ? View.GONE : View.VISIBLE);
		mTvTotalMoney.setText(Html.fromHtml(getString(R.string.all_live_money, totalmoney)));
	}

	@Override
	public void onPushStop() {
		mediaStreamingManager.resume();
	}

	@Override
	public void onLiveEnd() {
		switchLiveState(0);
		// onPause runs while liveState2 still holds the previous state, because switchLiveState
		// only posts its update, so an active stream is notified and paused.
		onPause();
	}

	@Override
	public void showUsers(List<LiveUserEntity> entityList) {
		mLuvList.getProgressBar().setVisibility(View.GONE);
		if (userListShown) {
			mLuvList.clearUsers();
		}
		mLuvList.addUsers(entityList);
	}

	@Override
	public void setLoading(boolean loading) {
		// Resets the display and presenter state; when loading is true the manager is also
		// destroyed so the next start rebuilds it.
		switchLiveState(0);
		sessionController.resetLiveState();
		mLbavBottom.setEnterRoomSuccess(false);
		if (loading && mediaStreamingManager != null) {
			mediaStreamingManager.pause();
			mediaStreamingManager.destroy();
			mediaStreamingManager = null;
		}
	}

	@Override
	public void onLiveStart() {
		// Set before entering so the first user list that comes back replaces any shown entries.
		userListShown = true;
		mLbavBottom.setEnterRoomSuccess(false);
		sessionController.enterLive();
	}

	@Override
	protected void showLoading(final boolean show) {
		// Posted through MainWorker so callers on other threads can change visibility.
		MainWorker.post(new Runnable() {
			@Override
			public void run() {
				mLlLoadingview.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	protected void onStreamError() {
		MainWorker.post(new Runnable() {
			@Override
			public void run() {
				// Entry success is cleared only when the network is down; in every case both
				// toggles are unchecked and the cover is shown.
				if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					mLbavBottom.setEnterRoomSuccess(false);
				}
				ToastUtils.show(LiverDetailActivity.this, getString(R.string.live_on_shutdown_erro));
				mLbavBottom.getmIvCamera().setChecked(false);
				mLbavBottom.getmIvVoice().setChecked(false);
				switchLiveState(0);
			}
		});
	}

	@Override
	public void onPushError() {
		sessionController.handlePushError(liveState2);
	}

	@Override
	protected void onStreamingDisconnected() {
		handleDisconnect();
	}

	@Override
	protected void onStreamingReady() {
		sessionController.handleStreamingReady();
	}

	private void initViews() {
		infoTextView = (TextView) findViewById(R.id.m_tv_info);
		infoTextView.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// Setup depends on this parcelable: without it no listeners are set and no presenter is
		// created.
		liveDetail = bundle.getParcelable("BUNDLE_DATA");
		if (liveDetail != null) {
			mLbavBottom.setOnActionClickListener(this);
			mLuvList.setOnUserHeadClickListener(this);
			mLivePptViewpager.setOnPagerChangeListner(this);
			mCpfvCameraLayout.setListener(this);
			mAflLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

			// The presenter is built, initialized and asked for data before the PPT pager is bound
			// to it.
			sessionController = new LiverPresenter(this, this, liveDetail);
			sessionController.initialize();
			sessionController.requestData();
			sessionController.bindPptViewPager(mLivePptViewpager);
			mFabMsg.setOnClickListener(PermissionUtils.wrapClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sessionController.showChatInput();
				}
			}, 128));
			mLbavBottom.setOnMoreViewShowListner(sessionController.muteListener);
			TrackManager.getInstance().onJumpPage(getTrackPath());
		}
	}

	public String getTrackPath(){
		// Example: id 42 gives "live/42/going-on" before formatting.
		return TrackUtils.formatPagePath("live/"+liveDetail.getId()+"/going-on");
	}
	@Override
	public void onUserClick(LiveUserEntity entity) {
		sessionController.showUserCard(entity, mLuvList);
	}

	@Override
	public void onLoadMore() {
		if (!sessionController.userListRequest.hasMore()) {
			return;
		}
		mLuvList.getProgressBar().setVisibility(View.VISIBLE);
		// Cleared so the page loaded next is appended rather than replacing the list.
		userListShown = false;
		sessionController.userListRequest.loadMore();
	}

	@Override
	public void onCameraChecked(boolean checked) {
		// Camera on shows the camera alone (1) or over PPT pages (2); camera off keeps the manager
		// but pauses it and falls back to pages (6) or the cover (0).
		if (checked) {
			LiveShareUtils.warnNoWifi(this, true);
			startVideoStreaming();
			switchLiveState(liveDetail.getPptList().isEmpty() ? 1 : 2);
			sessionController.sendPauseState(true, true);
		} else {
			if (mediaStreamingManager != null) {
				mediaStreamingManager.pause();
			}
			switchLiveState(liveDetail.getPptList().isEmpty() ? 0 : 6);
			sessionController.sendPauseState(true, false);
		}
	}

	private void startVideoStreaming() {
		if (isFinishing()) {
			return;
		}
		// An audio-only manager cannot carry video, so it is destroyed and replaced; an existing
		// video manager is just resumed.
		if (mediaStreamingManager != null && audioOnlyStreaming) {
			mediaStreamingManager.pause();
			mediaStreamingManager.destroy();
			mediaStreamingManager = null;
		}
		if (mediaStreamingManager == null) {
			audioOnlyStreaming = false;
			// Hardware video and audio codecs are chosen when the device supports them, software
			// codecs otherwise.
			mediaStreamingManager = new MediaStreamingManager(this, mAflLayout, mCpfvCameraLayout, DeviceUtils
					.supportsHardwareCodec() ?
					AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC : AVCodecType
					.SW_VIDEO_WITH_SW_AUDIO_CODEC);
			bindStreamingListeners();
			// Listeners are bound before prepare, and the presenter then receives the same profile
			// and manager.
			mediaStreamingManager.prepare(cameraStreamingSetting, microphoneStreamingSetting, streamingProfile);
			sessionController.prepareStreaming(streamingProfile, mediaStreamingManager);
		} else {
			mediaStreamingManager.resume();
		}
	}

	@Override
	public void onVoiceChecked(boolean checked) {
		if (checked) {
			LiveShareUtils.warnNoWifi(this, true);
			startAudioStreaming();
			// Voice on shows the cover and status (5) with no PPT, or the live status (4) over
			// pages.
			switchLiveState(liveDetail.getPptList().isEmpty() ? 5 : 4);
			sessionController.sendPauseState(false, true);
		} else {
			switchLiveState(liveDetail.getPptList().isEmpty() ? 0 : 6);
			if (mediaStreamingManager != null) {
				mediaStreamingManager.pause();
			}
			sessionController.sendPauseState(false, false);
		}
	}

	private void startAudioStreaming() {
		// A video manager is torn down first so the audio-only manager below replaces it.
		if (mediaStreamingManager != null && !audioOnlyStreaming) {
			mediaStreamingManager.pause();
			mediaStreamingManager.destroy();
			mediaStreamingManager = null;
		}
		if (mediaStreamingManager == null) {
			// Audio-only manager with audio quality 0. It is built only when no audio-only manager
			// exists; otherwise the existing one resumes.
			audioOnlyStreaming = true;
			streamingProfile.setAudioQuality(0);
			mediaStreamingManager = new MediaStreamingManager(this, AVCodecType.SW_AUDIO_CODEC);
			bindStreamingListeners();
			mediaStreamingManager.prepare(streamingProfile);
			sessionController.prepareStreaming(streamingProfile, mediaStreamingManager);
		} else {
			mediaStreamingManager.resume();
		}
	}

	private void bindStreamingListeners() {
		mediaStreamingManager.setStreamingSessionListener(this);
		mediaStreamingManager.setStreamingStateListener(this);
	}


	@Override
	public void onShareClick(View v) {
		if (liveDetail != null) {
			LiveShareUtils.showShareDialog(v ,getSupportFragmentManager(), liveDetail);
		}
	}

	@Override
	public View.OnClickListener getItemClickListener() {
		// The presenter builds the bottom bar's item click handling from this activity and the
		// bar.
		return sessionController.createActionClickListener(this, mLbavBottom);
	}

	@OnClick({R.id.m_iv_close, R.id.m_iv_toggle_camera})
	public void onClick(View view) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.m_iv_close:
				onBackPressed();
				break;
			case R.id.m_iv_toggle_camera:
				if (mediaStreamingManager != null) {
					// Removing any pending switch before posting a new one 100 ms later collapses
					// rapid taps into a single camera switch.
					handler.removeCallbacks(switchCameraRunnable);
					handler.postDelayed(switchCameraRunnable, 100);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		TrackManager.getInstance().onEvent(TrackUtils.formatEventName("close"));
        // With no stream, the detail goes back to the caller under BUNDLE_DATA and the screen
        // closes; otherwise the presenter asks to confirm exit first.
        if (sessionController.stream == null) {
            //离开时，请将参数带出
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_DATA", liveDetail);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else {
            sessionController.confirmExit();
        }
    }

	@Override
	public void onPageChanged(int position) {
		sessionController.onPptPageChanged(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The presenter sees every successful result; request 13 also uploads the SELECTED_PHOTOS
		// list when it is non-empty.
		if (resultCode == RESULT_OK && data != null) {
			sessionController.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 13) {
				ArrayList images = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
				if (images != null && !images.isEmpty()) {
					sessionController.uploadPptImages(images);
				}
			}
		}
	}

	public boolean isIdleState() {
		// In these states lifecycle callbacks neither pause nor resume the stream.
		return liveState2 == 0 || liveState2 == 6 || liveState2 == 7;
	}

	int getLiveState2(){
		return liveState2;
	}
	public void switchLiveState(final int liveState) {
		if (isFinishing()) {
			return;
		}
		// The compare and write of liveState2 happen inside the posted runnable, so a repeat call
		// for the same state does nothing, and readers see the old value until it runs.
		MainWorker.post(new Runnable() {
			@Override
			public void run() {
				if (LiverDetailActivity.this.liveState2 == liveState) {
					return;
				}
				LiverDetailActivity.this.liveState2 = liveState;
				// Every state starts from one reset: preview and camera toggle hidden, pager
				// hidden, presenter layouts reset, overlay off. Each case then turns on only its
				// own views; state 7 and unknown values keep the reset.
				mAflLayout.setVisibility(View.GONE);
				mIvToggleCamera.setVisibility(View.GONE);
				mLivePptViewpager.hideAll();
				sessionController.layoutTopView(mLivePptViewpager);
				sessionController.resetCameraPreviewLayout(mCpfvCameraLayout);
				sessionController.setOverlayVisible(false);
				switch (liveState) {
					case 1:
						mAflLayout.setVisibility(View.VISIBLE);
						mIvToggleCamera.setVisibility(View.VISIBLE);
						break;
					case 2:
						mAflLayout.setVisibility(View.VISIBLE);
						mIvToggleCamera.setVisibility(View.VISIBLE);
						mLivePptViewpager.showPages();
						mLivePptViewpager.hidePicNo();
						sessionController.layoutPlaceholderButton(mLivePptViewpager);
						break;
					case 3:
						mAflLayout.setVisibility(View.VISIBLE);
						mIvToggleCamera.setVisibility(View.VISIBLE);
						mLivePptViewpager.showPages();
						sessionController.layoutCameraPreview(mCpfvCameraLayout);
						sessionController.setOverlayVisible(true);
						break;
					case 4:
						sessionController.setOverlayVisible(true);
						mLivePptViewpager.showLiveStatus();
						break;
					case 5:
						sessionController.setOverlayVisible(true);
						mLivePptViewpager.showCoverAndStatus();
						break;
					case 0:
						sessionController.setOverlayVisible(true);
						mLivePptViewpager.showCover();
						break;
					case 6:
						mLivePptViewpager.showPages();
						sessionController.setOverlayVisible(true);
						break;
					default:
						break;
				}
				LogUtils.i("LiverVideoDetail", LiveStrings.getLiveStateName(liveState));
			}
		});
	}

	@Override
	public boolean onPreviewTouched(MotionEvent e) {
		// While messages are muted, a preview touch simulates a tap on the more button.
		if (sessionController.isMsgMuted) {
			mLbavBottom.getmIvMore().performClick();
		}
		// In state 3 a touch returns to state 2; returning false leaves the event unconsumed.
		if (liveState2 == 3) {
			switchLiveState(2);
		}
		return false;
	}

	@Override
	public boolean onPreviewScaled(float dis) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// liveDetail is used without a null check here, so the intent must carry it.
		TrackManager.getInstance().onVideoPlayStart(liveDetail.getId(),2, 101);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackManager.getInstance().onVideoPlayEnd(liveDetail.getId(), 2);
	}
}
