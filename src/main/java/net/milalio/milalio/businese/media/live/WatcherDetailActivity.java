/*
 * Plays a live broadcast for a viewer. It runs the RTMP stream, shows the PPT pages, the online
 * user list, the heart animation and the bottom action bar. A WatcherPresenter makes the requests
 * and runs chat, and calls back into this activity through the LivePlayerView and ILiverViewHelper
 * methods: room entry, broadcast messages, user pages and stream URLs all arrive there and become
 * view updates. setPlayState keeps currentState and rebuilds the layout for each state it is
 * given. A horizontal swipe on the root hides or restores the top panel, and shared-preference
 * flags gate one-time swipe tip dialogs.
 */
package net.milalio.milalio.businese.media.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.BundleHelper;
import com.pili.pldroid.player.PLMediaPlayer;

import de.greenrobot.event.Subscribe;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.businese.media.live.interview.ILiverViewHelper;
import net.milalio.milalio.businese.media.live.interview.LivePlayerView;
import net.milalio.milalio.businese.media.live.view.HeartLayout;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePlayVideoView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiveScorllTipsDialogFragment;
import net.milalio.milalio.businese.media.live.view.LiveUserListView;
import net.milalio.milalio.businese.media.live.view.LiveUserView;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.businese.media.utils.LiveStrings;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.PageListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LivePlayUrlsEntity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

public class WatcherDetailActivity extends BaseActivity implements View.OnTouchListener, ILiverViewHelper, LivePlayerView, LiveBottomActionView.ActionListener, LiveUserListView.UserClickListener {
    @BindView(R.id.m_plv_videoview)
    LivePlayVideoView mPlvVideoview;
    @BindView(R.id.m_live_user_view)
    LiveUserView mLiveUserView;
    @BindView(R.id.m_luv_list)
    LiveUserListView mLuvList;
    @BindView(R.id.m_ppt_viewpager)
    LivePptViewPager mPptViewpager;
    @BindView(R.id.m_lbav_bottom)
    LiveBottomActionView mLbavBottom;
    @BindView(R.id.m_heart_layout)
    HeartLayout mHeartLayout;
    @BindView(R.id.m_fab_msg)
    ImageView mFabMsg;
    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;
    @BindView(R.id.m_rl_top)
    RelativeLayout mRlTop;

    private WatcherPresenter presenter;
    private LiveDetailEntity liveDetail;
    /**
     * When true, the next showUsers clears the list before adding, so that delivery replaces the
     * list; onLoadMore sets it false so later pages append.
     */
    private boolean needUserRefresh;
    /**
     * Held here and pushed to the presenter only when an EventMsg of type 1400 arrives.
     */
    private boolean muted;
    /**
     * X position of the last ACTION_DOWN on the root, compared with the ACTION_UP position to
     * measure a swipe.
     */
    private int touchDownX;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    /**
     * Starts at -1, which no case in setPlayState uses, so the first call with any state passes
     * its duplicate check. It is also passed to the presenter on PPT clears, restores and voice
     * changes.
     */
    private int currentState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_watcher_detail);
        EventBusUtils.register(this);
        // Must run before initData, which reads the bound view fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Every later method dereferences liveDetail, so the activity has to be started with a
        // "BUNDLE_DATA" parcelable; with no extras at all, getExtras() returns null and this line
        // throws.
        liveDetail = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        mLbavBottom.setOnActionClickListener(this);
        mLuvList.setOnUserHeadClickListener(this);
        mFlRoot.setOnTouchListener(this);
        mFlRoot.setLongClickable(true);
        presenter = new WatcherPresenter(this, this, liveDetail);
        // initialize runs before requestData, and the presenter must exist before the lines below
        // read its muteListener and click wrappers.
        presenter.initialize();
        presenter.requestData();
        mPlvVideoview.setOnCompletionListener(completionListener);
        // The reconnect reuses the play URLs last stored by showPlayUrls. Orientation 1 rotates
        // the display 270 degrees; any other value gives 0.
        mPlvVideoview.setOnReconnectListener(new LivePlayVideoView.OnReconnectListener() {
            @Override
            public void onReconnect() {
                mPlvVideoview.setDisplayOrientation(liveDetail.getLivePlayUrlsEntity().getOrientation() == 1 ? 270 : 0);
                mPlvVideoview.setVideoPath(liveDetail.getLivePlayUrlsEntity().getRtmpUrl());
                mPlvVideoview.start();
            }
        });
        mPlvVideoview.setLiveStreamingAvailable(true);
        // The chat input opens only through PermissionUtils.wrapClickListener with the value 128.
        mFabMsg.setOnClickListener(PermissionUtils.wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showChatInput();
            }
        }, 128));
        mLbavBottom.setOnMoreViewShowListner(presenter.muteListener);
        mPlvVideoview.setBufferingIndicator(mProgressBar);
        onJump(getPageName());
        // Leaving a page in the bottom bar brings up the left swipe tip.
        mLbavBottom.callback = new PageListener() {
            @Override
            public void onPageLeave(String s) {
                showScorllTipDialog(true);
            }
        };
        // Shows on start only if "key_scorll_tips_left" still holds its default true and
        // "is_first_live" is stored as false. The flag is cleared below either way, so on a first
        // open with "is_first_live" unset the tip is skipped here and never comes back.
        if (SpUtils.getBoolean(MilalioApp.getApplication(), "key_scorll_tips_left", true) && !SpUtils.getBoolean(MilalioApp.getApplication(), "is_first_live", true)) {
            showScorllTipDialog(true);
        }
        SpUtils.putBoolean(mContext, "key_scorll_tips_left", false);
        // The admire button appears only when the viewer's id differs from the broadcaster's.
        if (liveDetail.getUser().getId() != AccountUtil.getUserId()) {
            admireAddImg.setVisibility(View.VISIBLE);
        }

    }

    private void showScorllTipDialog(boolean isLeft) {
        LiveScorllTipsDialogFragment fragment = new LiveScorllTipsDialogFragment();
        // true passes type 0 with tag "showRight"; false passes type 1 with tag "showLeft".
        fragment.setArguments(new BundleHelper().putInt("type", isLeft ? 0 : 1).getBundle());
        fragment.show(mContext.getSupportFragmentManager(), isLeft ? "showRight" : "showLeft");
    }

    @Override
    public String getPageName() {
        // For live id 42 the path passed on is "live/42/going-on".
        return TrackUtils.buildPageName("live/" + liveDetail.getId() + "/going-on");
    }

    @OnClick({R.id.m_iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Tracks the close and re-enables chat in the presenter after the activity has begun
        // finishing.
        super.onBackPressed();
        onEvent(TrackUtils.buildEventName("close"));
        presenter.enableChat();
    }

    @Override
    public void onShareClick(View view) {
        if (liveDetail != null) {
            LiveShareUtils.showShareDialog(view, getSupportFragmentManager(), liveDetail);
        }
    }

    @Override
    public View.OnClickListener getItemClickListener() {
        return presenter.createActionClickListener(this, mLbavBottom);
    }

    @Override
    public void onUserClick(LiveUserEntity entity) {

        presenter.showUserCard(entity, mLuvList);
    }

    @Override
    public void onLoadMore() {
        // Runs only while the request reports more pages. The progress bar shown here is hidden
        // again in showUsers when the page arrives.
        if (presenter.userListRequest.hasMore()) {
            mLuvList.getProgressBar().setVisibility(View.VISIBLE);
            needUserRefresh = false;
            presenter.userListRequest.loadMore();
        }
    }

    @Override
    public void showProgress() {
        // Fills the static views from liveDetail; an isReport value of 1 marks the report button
        // as already used.
        mLbavBottom.setData(liveDetail);
        mLbavBottom.setReportState(liveDetail.getIsReport() == 1);
        mPptViewpager.setData(liveDetail);
        mLiveUserView.setUserData(liveDetail.getUser());
    }

    @Override
    public void onEnterLive(EnterLiveResult result) {
        // Callbacks can arrive after the activity starts finishing, so view work is skipped then.
        if (mContext != null && !mContext.isFinishing()) {
            hideDialogLoading();
            int isHost = AccountUtil.getUserId() == liveDetail.getUser().getId() ? 1 : 0;
            mLbavBottom.setEnterRoomSuccess(true);
            // The PPT list in liveDetail and the adapter are both emptied and refilled from the
            // server's image string, so the two stay index-aligned for the delete case in
            // onBroadMessage.
            liveDetail.getPptList().clear();
            mPptViewpager.getLivePptPagerAdapter().clear();
            mLuvList.setOnlineCount(result.getData().getSum());
            liveDetail.getPptList().addAll(FileEntity.str2fileList(result.getPPT().getImages()));
            mPptViewpager.setPptFiles(FileEntity.str2fileList(result.getPPT().getImages()));
            mPptViewpager.setCurentPositonWithNum(result.getPPT().getCur());
            // Chat bans are applied only to viewers who are neither professor nor host.
            if (result.getData().isForbidden() && !liveDetail.isProfessor() && isHost == 0) {
                presenter.isChatForbidden = result.getData().isForbidden();
                presenter.chatView.notifyText(getString(R.string.notic_chat_msg_forbidden_opened));
            }
            if (!liveDetail.isProfessor() && isHost == 0) {
                presenter.isMsgBanned = result.getData().isSingleGag();
            }
            if (isHost == 1 && !result.getData().isEnd()) {
                mLbavBottom.setForbidState(result.getData().isForbidden());
            }
            // The message button is disabled if either flag is set. This must come before
            // resetForbidFlag, which runs next.
            setPlaying((presenter.isChatForbidden || presenter.isMsgBanned));
            presenter.resetForbidFlag();
            presenter.onEnterLive(result);
            // An on-shelf live goes straight to state 7, which stops playback and shows the end
            // view.
            if (liveDetail.isOnShelf()) {
                //直播终止
                setPlayState(7);
            }
        }
    }

    @Override
    public void hideProgress() {
        if (mContext != null && !mContext.isFinishing()) {
            // Marks the room as left, shows the cover with playback stopped (state 0), and holds a
            // loading dialog until onEnterLive hides it.
            mLbavBottom.setEnterRoomSuccess(false);
            setPlayState(0);
            ToastUtils.show(this, getString(R.string.notice_pomelo_is_reconnecting));
            showDialogLoading();
        }
    }

    @Override
    public void showStateFlag(int count, boolean needRefresh) {
        mLuvList.setOnlineCount(count);
        this.needUserRefresh = needRefresh;
        // needUserRefresh stays set until the next showStateFlag or load-more, so every list
        // delivery until then replaces rather than appends.
        if (needRefresh) {
            presenter.userListRequest.refresh();
        }
    }

    @Override
    public void showState(int lauding) {
        mHeartLayout.onLaud(lauding);
    }

    @Override
    public void onLiveEnd() {
        mPlvVideoview.stopPlayback();
        ToastUtils.show(mContext, getString(R.string.notic_live_liver_end_live));
        setPlayState(7);
    }

    @Override
    public void showUsers(List<LiveUserEntity> userList) {
        // Hides the load-more spinner turned on in onLoadMore.
        mLuvList.getProgressBar().setVisibility(View.GONE);
        if (needUserRefresh) {
            mLuvList.clearUsers();
        }
        mLuvList.addUsers(userList);
    }

    @Override
    public void setLoading(boolean enable) {
        // Resets to the cover state with playback stopped and chat re-enabled.
        setPlayState(0);
        mPlvVideoview.stopPlayback();
        mLbavBottom.setEnterRoomSuccess(false);
        presenter.enableChat();
    }

    @Override
    public void onLiveStart() {
        mLbavBottom.setEnterRoomSuccess(false);
        // Makes the user list delivered after re-entering replace the old one; enterLive leads
        // back to onEnterLive.
        needUserRefresh = true;
        presenter.enterLive();

    }

    @Override
    public void onLiveStop() {
        mLbavBottom.notifyColumnsChanged();
    }

    @Override
    public void showPlayUrls(LivePlayUrlsEntity entity) {
        // Stored so that reconnect, completion and progress code 202 restart the same URL.
        liveDetail.setLivePlayUrlsEntity(entity);
        mPlvVideoview.setDisplayOrientation(entity.getOrientation() == 1 ? 270 : 0);
        mPlvVideoview.setVideoPath(entity.getRtmpUrl());
        mPlvVideoview.start();
    }


    @Override
    public void onBroadMessage(LiveBroadMessage message) {
        // Dispatches on the operation type. Types 5 and 6 switch between video floating over pages
        // (state 3) and pages floating over video (state 2).
        switch (message.getParams().getOpt().getType()) {
            case 1:
                // The presenter receives the current state to restore from.
                presenter.restoreState(currentState);
                break;
            case 2://清空
                // Both the model list and the adapter are emptied, and the pager position is reset
                // to 0.
                mPptViewpager.setCurrentItem(0);
                liveDetail.getPptList().clear();
                mPptViewpager.getLivePptPagerAdapter().clear();
                presenter.onPptCleared(currentState);
                mPptViewpager.currentPosition = 0;
                break;
            case 3://换页
                mPptViewpager.setCurentPositonWithNum(message.getParams().getCurPPT());
                break;
            case 4://删除
                // Out-of-range page numbers are ignored, so a stale delete cannot index past the
                // list.
                if (message.getParams().getOpt().getPptNo() < 0 || message.getParams().getOpt().getPptNo() >= liveDetail.getPptList().size()) {
                    return;
                }
                liveDetail.getPptList().remove(message.getParams().getOpt().getPptNo());
                mPptViewpager.getLivePptPagerAdapter().remove(message.getParams().getOpt().getPptNo());
                // If the deleted page was the last one, the index moves back one so the label
                // shows the new last page. With 5 pages, deleting number 4 leaves 4 pages; 4
                // equals the count, the index becomes 3, and the label reads 4 of 4. Deleting
                // number 1 instead reads 2 of 4.
                if (message.getParams().getOpt().getPptNo() == mPptViewpager.getLivePptPagerAdapter().getCount()) {
                    message.getParams().getOpt().setPptNo(message.getParams().getOpt().getPptNo() - 1);
                }
                LivePptViewPager.setPicNoText(message.getParams().getOpt().getPptNo() + 1,
                        mContext.getString(R.string.pic_no, message.getParams().getOpt().getPptNo() + 1 + "", mPptViewpager.getLivePptPagerAdapter().getCount() + ""), mPptViewpager.getmTvPicNo());
                // Removing the final page is handled like a full clear.
                if (mPptViewpager.getLivePptPagerAdapter().getCount() == 0) {
                    presenter.onPptCleared(currentState);
                    mPptViewpager.currentPosition = 0;
                }
                break;
            case 5:
                setPlayState(3);
                break;
            case 6:
                setPlayState(2);
                break;
        }
    }

    @Override
    public void onLiveMessage(LiveBroadMessage message) {
        presenter.onVideoVoiceChange(message, currentState);
    }

    @Override
    public void setPlaying(boolean enable) {
        // The message button is disabled while enable is true.
        mFabMsg.setEnabled(!enable);
    }

    @Override
    public void onPlayEnd() {
        // Unless messages are muted or the user type is 1, a laud is sent and a heart is animated.
        // When muted, the More button is clicked instead.
        if (!presenter.isMsgMuted && MilalioApp.getApplication().getUserPermissionManager().getUserType() != 1) {
            //如果没有禁言,才提示点赞,否则不提示
            presenter.laud();
            mHeartLayout.addHeart();
        }
        if (presenter.isMsgMuted) {
            mLbavBottom.getmIvMore().performClick();
        }

    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The panel follows the finger only for a rightward drag while visible or a leftward drag
        // while hidden. Dragging from x=100 to x=400 with the panel visible scrolls it to -300,
        // moving it 300 px right.
        if ((e1.getX() - e2.getX() > 0 && mRlTop.getVisibility() == View.VISIBLE) || (e2.getX() - e1.getX() > 0 && mRlTop.getVisibility() == View.GONE)) {
            return;
        }
        mRlTop.scrollTo((int) (e1.getX() - e2.getX()), (int) mRlTop.getY());

    }

    @Override
    public void onPlayProgress(int progress) {
        // Progress codes are acted on only while the live is not finished: 201 pauses and 202
        // reloads the stored URL and restarts.
        if (!liveDetail.hasFinish()) {
            switch (progress) {
                case 201:
                    mPlvVideoview.pause();
                    break;
                case 202:
                    mPlvVideoview.setVideoPath(liveDetail.getLivePlayUrlsEntity().getRtmpUrl());
                    mPlvVideoview.start();
                    break;
            }
        }
    }

    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // While the live continues, playback restarts only when the network is connected;
            // otherwise nothing happens here. A finished live shows a toast and switches to state
            // 7.
            if (!liveDetail.hasFinish()) {
                if (NetworkUtils.isConnected(mContext)) {
                    mPlvVideoview.setVideoPath(liveDetail.getLivePlayUrlsEntity().getRtmpUrl());
                    mPlvVideoview.start();
                }
            } else {
                ToastUtils.show(mContext, "直播结束");
                setPlayState(7);
            }
        }
    };

    //左右切换
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the activity's own handler and to the presenter's gesture detector.
        // Returning true keeps the stream coming, so ACTION_UP reaches this method.
        super.onTouchEvent(event);
        presenter.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int currX = ScreenUtils.getScreenWidth();
                //当前点在左边，x=0,在又边 x=width
                if (mRlTop.getVisibility() == View.VISIBLE) {
                    // Hides the panel only after a rightward move of more than half the screen
                    // width; on a 1080 px screen that is over 540 px.
                    boolean vis = event.getX() - touchDownX > ScreenUtils.getScreenWidth() / 2;
                    mRlTop.scrollTo(vis ? currX : 0, (int) mRlTop.getY());
                    mRlTop.setVisibility(vis ? View.GONE : View.VISIBLE);
                    if (vis) {
                        showScrollTipsIfFirst();
                    }

                }
                // This check runs right after the one above. If that block just hid the panel, the
                // move was rightward, so the test here is false and the panel stays hidden.
                if (mRlTop.getVisibility() == View.GONE) {
                    //当前点在左边，x=0,在又边 x=width
                    boolean vis = touchDownX - event.getX() > ScreenUtils.getScreenWidth() / 4;
                    mRlTop.scrollTo(vis ? 0 : currX, (int) mRlTop.getY());
                    mRlTop.setVisibility(vis ? View.VISIBLE : View.GONE);
                }

                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;
        }
        return true;
    }

    private void showScrollTipsIfFirst() {
        // The right-swipe tip shows only while "key_scorll_tips" holds its default true; the flag
        // is then cleared, so it shows at most once.
        if (SpUtils.getBoolean(MilalioApp.getApplication(), "key_scorll_tips", true)) {
            showScorllTipDialog(false);
        }
        SpUtils.putBoolean(mContext, "key_scorll_tips", false);
    }

    public void setPlayState(int state) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Repeating the current state does nothing, so re-running a layout needs a different state
        // in between.
        if (currentState == state) {
            return;
        }
        currentState = state;
        // Each call first resets to a baseline: video hidden, pages hidden, default layouts and no
        // overlay. Each case then turns on only what it needs. An unlisted state leaves the
        // baseline but is still stored.
        mPlvVideoview.setVisibility(View.GONE);
        mPptViewpager.hideAll();
        presenter.layoutPpt(mPptViewpager);
        presenter.layoutFullscreen(mPlvVideoview);
        presenter.setOverlayVisible(false);
        switch (state) {
            case 0:
                // State 0 shows the cover with the overlay and stops playback.
                presenter.setOverlayVisible(true);
                mPptViewpager.showCover();
                mPlvVideoview.stopPlayback();
                break;
            case 1:
                mPlvVideoview.setVisibility(View.VISIBLE);
                presenter.refreshLayout();
                break;
            case 2:
                // State 2 shows video with the pages floating over it, without the page-number
                // label.
                mPlvVideoview.setVisibility(View.VISIBLE);
                mPptViewpager.showPages();
                mPptViewpager.hidePicNo();
                presenter.refreshLayout();
                presenter.layoutFloating(mPptViewpager, true);
                break;
            case 3:
                // State 3 shows pages with the video floating over them and the overlay on.
                mPlvVideoview.setVisibility(View.VISIBLE);
                mPptViewpager.showPages();
                presenter.refreshLayout();
                presenter.layoutFloating(mPlvVideoview, false);
                presenter.setOverlayVisible(true);
                break;
            case 4:
                presenter.setOverlayVisible(true);
                mPptViewpager.showLiveStatus();
                presenter.refreshLayout();
                break;
            case 5:
                presenter.setOverlayVisible(true);
                mPptViewpager.showCoverAndStatus();
                presenter.refreshLayout();
                break;
            case 6:
                mPlvVideoview.stopPlayback();
                mPptViewpager.showPages();
                presenter.setOverlayVisible(true);
                break;
            case 7:
                // State 7 stops playback and hands the end screen to the presenter.
                mPlvVideoview.stopPlayback();
                presenter.showLiveEnd();
                break;
        }
        LogUtils.i("liveWatcherDetailActivity", LiveStrings.getLiveStateName(currentState));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video view is told about pause and resume so it can follow the activity lifecycle.
        mPlvVideoview.onActivityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        mPlvVideoview.onActivityResumed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is passed on to the presenter.
        switch (resultCode) {
            case RESULT_OK:
                if (data == null) {
                    break;
                }

                presenter.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter and the player are released, and the event bus unregistered, after the
        // base class is destroyed.
        presenter.release();
        mPlvVideoview.release();
        EventBusUtils.unregister(this);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg == null) return;
        switch (msg.getType()) {
            // Type 1400 pushes the muted flag last stored by setMuted to the presenter.
            case 1400:
                presenter.setMuted(muted);
                break;
        }
    }

    @BindView(R.id.admire_add_img)
    TextView admireAddImg;


    @OnClick(R.id.admire_add_img)
    public void onClick() {
        // Opens the admire dialog with the value 22 and this live's id.
        AdmireDialog.show(this, 22, liveDetail.getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback tracking starts and ends with onStart and onStop, using the live id.
        TrackManager.getInstance().onVideoPlayStart(liveDetail.getId(), 2, 101);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackManager.getInstance().onVideoPlayEnd(liveDetail.getId(), 2);
    }
}
