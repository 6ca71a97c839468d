/*
 * Hosts the screen for one video: a 16:9 player on top, a middle area with either a comment list
 * or course catalog and details tabs, and a bottom bar for sharing and focus. onCreate finds the
 * views, and initListeners builds the helpers and starts the first load. loadVideo takes the id
 * from the intent's URI or extras, and fetchVideoDetails and handleVideoDetails then either bind
 * the details to every view or run the download-by-clarity flow. The fields videoId, videoDetails,
 * downloadState, fromPurchase, pendingDetails and reported are shared by the menu, EventBus,
 * player and network callbacks. The helpers must exist before any response arrives, because
 * binding reads them.
 */
package net.milalio.milalio.businese.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.ChoicenessDialogPresenter;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.businese.mine.my.VideoCacheActivity;
import net.milalio.milalio.businese.video.helper.ClarityMenu;
import net.milalio.milalio.businese.video.helper.ClarityPicker;
import net.milalio.milalio.businese.video.helper.PhoneCallPauser;
import net.milalio.milalio.businese.video.helper.VideoDownloader;
import net.milalio.milalio.businese.video.view.VideoHasCourseTopView;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.listener.ProgressListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.userpermission.PermissionFailureCallback;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.common.userpermission.UserPermissionManager;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.CouponsEntity;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.entity.VideoFileItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.sharesdk.moremenu.MenuItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.sharesdk.moremenu.MoreMenuHelper;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.PayUtil;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.VideoDetailsBottomView;
import net.milalio.milalio.widget.AddCourseDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.mediaview.view.YYVideoMediaPlayerView;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

/**
 * The player view calls back into the overridden methods further down for play checks, clarity
 * changes, course video switches, resume checks and the more-menu button; the comment fragment and
 * the share dialog call onFocusCountChanged and onMenuRefresh.
 */
public class VideoDetailsActivity extends BaseActivity implements VideoCommentFragment.VideoFocusChangeListener, ShareContentParams.IRefreshDelegate, YYVideoMediaPlayerView.VideoStatusChecker, YYVideoMediaPlayerView.PlayerViewCallback {

    /**
     * Passed to ActivityNavigator.startReport and matched again in onActivityResult to update the
     * report menu label.
     */
    private static final int REQUEST_REPORT = 1645;

    /**
     * 视频的播放信息
     */
    private static final String KEY_VIDEO_ENTITY = "video_item_entity";
    /**
     * 视频播放界面的的播放模式
     */
    private static final String KEY_VIDEO_PLAY_MODE = "video_play_mode";

    /**主要展示区域*/
    private YYVideoMediaPlayerView playerView;//视频播放
    private LoadingView loadingView;//状态loadingView
    private ViewGroup middleContainer;//中间内容部分的container区域
    private View middleView;//中间内容部分,课程目录/详情的viewpager
    private VideoHasCourseTopView courseTopView;//(目录sldingtab)课程视频信息
    private SlidingTabLayout tabLayout;//(目录sldingtab)视频目录/评论的indicator
    private ViewPager viewPager;//(目录sldingtab)目录/评论的viewpager
    private TabFragmentPagerAdapter tabAdapter;//(目录sldingtab)
    private VideoDetailsBottomView bottomView;//底部分享/关注信息
    /**帮助类*/
    private MoreMenuHelper moreMenuHelper;//右上角更多帮助类
    private ClarityMenu playbackHelper;//清晰度选择菜单
    /**
     * Read from the intent by loadVideo (0 when neither URI nor extra supplies it), then replaced
     * by the server's id in bindVideoDetails; page naming, tracking, retry and refresh all use
     * whatever value it holds at that moment.
     */
    private int videoId;//当前的video ID
    /**
     * Stays null until the first successful bind; canPlay, sharing, the menu listener and onSeekTo
     * all branch on that.
     */
    private VideoDetailsEntity videoDetails;//视频详情(当前video的详情信息)
    private VideoDownloader downloadManager;//视频下载管理类
    /**
     * Set only on the playAfterLoad path of handleVideoDetails; fileSelectListener reads it
     * instead of videoDetails while fromPurchase is true, so a catalog download never replaces the
     * video being shown.
     */
    private VideoDetailsEntity pendingDetails;//从课程条目加载的视频详情，用于选择清晰度下载
    private MLAlertDialogFragment networkWarnDialog;//网络警告对话框,用于在无Wi-Fi时提醒用户注意流量
    private AddCourseDialog addCourseDialog;//购买课程对话框
    private PhoneCallPauser videoPlayerHelper;//来电时暂停播放
    private ChoicenessDialogPresenter choicenessManager;//精选管理
    /**状态*/
    private boolean reported = false;//是否已经举报
    /**
     * -1 when no local record exists; -1 and 2 both make the menu offer a download, any other
     * value shows the "look over" label and opens the cache screen; startDownload sets it to 0.
     */
    private int downloadState = -1;//下载状态
    /**
     * Set true by playPaidCourseVideo and reset to false by handleDownloadClick, so the next
     * clarity choice downloads the matching video.
     */
    private boolean fromPurchase = false;//从课程条目加载视频详情
    /**
     * Holds at most one deferred handleResponse call; a second response that arrives while state
     * is still saved overwrites the first.
     */
    private Runnable pendingResponse;//状态保存后到达的视频详情，onResume时处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load starts so catalog and download events are not missed;
        // onDestroy unregisters it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_video_details);
        playerView = (YYVideoMediaPlayerView) findViewById(R.id.view_player);
        middleContainer = (ViewGroup) findViewById(R.id.fl_middle_contentview);
        bottomView = (VideoDetailsBottomView) findViewById(R.id.view_video_details_bottom);
        loadingView = (LoadingView) findViewById(R.id.view_loading);
        // Both callbacks must be set before loadVideo runs, because the player asks canPlay and
        // shouldResume before it starts playback.
        playerView.setPlayerViewCallback(this);
        playerView.setCheckVideoStatus(this);
        adjustPlayerHeight();
        // initListeners also triggers the first network load, so it runs last, after every view
        // field is assigned.
        initListeners();
    }

    //复用页面时替换intent并重新加载视频
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without replacing the stored intent, loadVideo would read the old URI or extras and
        // reload the previous video.
        this.setIntent(intent);
        // true keeps the current page visible under a dialog spinner and pauses the old video
        // instead of blanking the screen with the full loading view.
        loadVideo(true);
    }



    /**
     * 获取启动的Intent
     *
     * @param context
     * @param videoId
     * @return
     */
    public static Intent createIntent(Context context, int videoId) {
        // Supplies no item entity and play mode 0.
        return createIntent(context, videoId, null, 0);
    }

    /**
     * 获取启动的Intent
     *
     * @param context
     * @param videoId
     * @param videoEntity
     * @param playMode
     * @return
     */
    public static Intent createIntent(Context context, int videoId, VideoItemEntity videoEntity, int playMode) {
        final Intent intent = new Intent(context, VideoDetailsActivity.class);
        // loadVideo reads this "video_id" extra whenever the intent carries no data URI.
        intent.putExtra("video_id", videoId);
        intent.putExtra(KEY_VIDEO_ENTITY, videoEntity);
        intent.putExtra(KEY_VIDEO_PLAY_MODE, playMode);
        // Starting an activity from a non-Activity context such as an application or service
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 重新计算播放器宽高
     */
    private void adjustPlayerHeight() {
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        // Height is width times 9/16, multiplied first so that integer division loses less; a 1080
        // px wide screen gives 9720 / 16 = 607 px.
        params.height = ScreenUtils.getScreenWidth() * 9 / 16;
        playerView.setLayoutParams(params);
    }

    private void shareVideo(View anchorView) {
        // videoDetails must already be bound here; the link is the configured share base URL
        // followed by "/" and the video id.
        final String shareUrl = ApiConfig.shareVideoUrl + "/" + videoDetails.getId();
        int shareImageSize = ImageUrlUtil.THUMBNAIL_SIZE;
        final String coverUrl = ImageUrlUtil.getResizedUrl(videoDetails.getCoverUrl(), shareImageSize, shareImageSize);
        final String[] defaultShareIconKeys = {"wechat", "timeline", "qq", "sina", "milalio", "timespace"};
        final String shareUrlExt = "/video/detail?videoId=" + videoDetails.getId();
        String shareGroupName = "";
        // The group name comes from the video's group first, then from the publisher's name, and
        // is left empty when neither exists.
        if(videoDetails.group != null) {
            shareGroupName = videoDetails.group.getName();
        } else if( videoDetails.getUserDetailEntity() != null) {
            shareGroupName = videoDetails.getUserDetailEntity().getName();
        }
        final ShareContentParams shareContentParams = new ShareContentParams.Builder()
                .title(videoDetails.getTitle())
                .content(videoDetails.getContent())
                .imageUrl(coverUrl)
                .iRefreshDelegate(this)
                .targetUrl(shareUrl)
                .type(13)
                .types(defaultShareIconKeys)
                .timespaceType(2)
                .jumpUrl(shareUrlExt)
                .groupName(shareGroupName)
                .targetId(videoDetails.getId())
                .subtitle(videoDetails.getTitle())
                .build();
        // The dialog is shown under the tag "share" through the support fragment manager; the
        // listener receives the videoId field as a string.
        ShareSdkHelper.setShareData(shareContentParams, new ShareListener(20, "" + videoId))
                .show(getSupportFragmentManager(), "share");
    }

    /**
     * 初始化事件监听器
     */
    private void initListeners() {
        // Created before loadVideo because bindVideoDetails looks up the local download record
        // through it.
        downloadManager = new VideoDownloader(this);
        // moreMenuHelper must exist before any response binds, since bindVideoDetails and the
        // choiceness callback add items to it.
        initMoreMenu();//初始化右上角的menu项
        playbackHelper = new ClarityMenu(this);
        // Clarity choices made in this menu go to fileSelectListener, which starts the download.
        playbackHelper.setListener(fileSelectListener);
        videoPlayerHelper = new PhoneCallPauser(this);
        // When the pauser reports onCallEnded, the player is paused.
        videoPlayerHelper.setCallback(new PhoneCallPauser.CallEndListener() {

            @Override
            public void onCallEnded() {
                playerView.onPause();
            }

        });
        // Retry reloads the current videoId on the non-quiet path, so a second failure shows again
        // in the loading view.
        loadingView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadingView.showLoading();
                loadVideoDetails(videoId);
            }

        });
        // false marks the first entry: the full-page loading view is shown instead of a dialog
        // spinner.
        loadVideo(false);
        // getPageName reads videoId, which loadVideo has just set from the intent.
        onJump(getPageName());
        //用于管理精选标签框dialog状态和事件
        choicenessManager = new ChoicenessDialogPresenter((BaseActivity)mContext,videoId, 20);
        choicenessManager.showChoiceDialog(new ChoicenessDialogPresenter.ListStateCallback() {
            @Override
            public void onResult(boolean isListContainMe) {
                // The CHOICENESS item is added only when the callback reports that the list
                // contains the current user and the menu helper exists.
                if(moreMenuHelper != null && isListContainMe) {
                    moreMenuHelper.addMenuItem(MenuItemType.CHOICENESS);
                }
            }
        });
        bottomView.setShareBtnOnclickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View view) {
                onEvent(TrackUtils.buildEventName("share"));
                shareVideo(view);
            }
        });
        // Focus changes in the bottom bar are forwarded to the comment fragment so both show the
        // same count; nothing happens if no comment fragment exists yet.
        bottomView.getmFocusView().setFocusCountChangeListener(new ProgressListener() {//底部关注按钮
            @Override
            public void onProgress(long progress, int soFarBytes, boolean completed) {
                VideoCommentFragment commentFragment = getCommentFragment();
                if(commentFragment != null) {
                    commentFragment.updateFocusView(progress,soFarBytes,completed);
                }
            }
        });
    }

    /**
     * 进入视频，获取视频ID，读取视频详情
     */
    private void loadVideo(boolean isNewIntent) {
        // A data URI (deep link) takes priority over the "video_id" extra.
        Uri uri = getIntent().getData();
        if (uri == null) {//视频ID
            // Defaults to 0 when the extra is absent.
            videoId = getIntent().getIntExtra("video_id", 0);
        } else {
            final String id = uri.getQueryParameter("videoid");
            // A missing or non-numeric "videoid" query parameter makes Integer.parseInt throw
            // NumberFormatException.
            videoId = Integer.parseInt(id);
            // The parsed id is written back as the "video_id" extra, so later readers of the
            // intent see the same id.
            Bundle extras = new Bundle();
            extras.putInt("video_id", videoId);
            getIntent().putExtras(extras);
        }
        // A new intent arrives while content is already on screen, so the old video is paused and
        // only a dialog spinner is shown.
        if (isNewIntent) {
            showDialogLoading();
            playerView.onPause();
        } else {
            loadingView.showLoading();
        }
        loadVideoDetails(videoId);
    }

    /**
     * 初始化右上角的menu项
     */
    private void initMoreMenu() {
        moreMenuHelper = new MoreMenuHelper(this);
        moreMenuHelper.setOnMenuItemClickListener(menuItemListener);
    }

    private void loadVideoDetails(int videoId) {
        // This is the only non-quiet, non-download load; its errors take over the full-page
        // loading view.
        fetchVideoDetails(videoId, false, false);//不是静默加载，不是从课程条目加载
    }

    /**
     * 加载视频详情；quiet或playAfterLoad为true时以Toast提示错误，否则在LoadingView中展示错误
     *
     * @param videoId
     * @param quiet
     * @param playAfterLoad
     */
    private void fetchVideoDetails(int videoId, final boolean quiet, final boolean playAfterLoad) {
        // A count-change event for this videoId is posted before every detail request, including
        // catalog switches and reloads.
        CountChangeManager.postCountChange(4011, new CountChangeManager.CountEvent(768, videoId, 1));
        VideoApi.getInstance().getVideoDetail(videoId, new ResponseListener() {

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseEntity) o);
            }

            public void handleResponse(BaseEntity response) {
                // Responses arriving after destroy are dropped; one arriving after state is saved
                // is handled when the page resumes. The error path below only checks hasDestroyed.
                if (!hasDestroyed() && !getSupportFragmentManager().isStateSaved()) {
                    // Both indicators are dismissed because the caller may have shown either the
                    // full loading view or the dialog spinner.
                    loadingView.dismiss();
                    hideDialogLoading();
                    if (response.isSuccess()) {
                        VideoDetailsEntity details = (VideoDetailsEntity) response.getData();
                        handleVideoDetails(details, quiet, playAfterLoad);
                    } else {
                        // Quiet and download loads run while a page is already shown, so errors
                        // appear as toasts instead of replacing the content.
                        if (quiet||playAfterLoad) {
                            ErrorHandler.showErrorByCode(response.getCode());
                        } else {
                            loadingView.show(response.getCode());
                        }
                    }
                } else if (!hasDestroyed()) {
                    // The Runnable captures the response and later goes through handleResponse
                    // again, passing the same destroyed and state-saved checks before it touches
                    // fragments.
                    pendingResponse = new Runnable() {
                        @Override
                        public void run() {
                            handleResponse(response);
                        }
                    };
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, network errors are shown even after state is saved, as
                // long as the activity is not destroyed.
                if (!hasDestroyed()) {
                    loadingView.dismiss();
                    hideDialogLoading();
                    if (quiet||playAfterLoad) {
                        ErrorHandler.showNetworkError(error);
                    } else {
                        loadingView.show(error);
                    }
                }
            }

        });
    }

    /**
     * 处理加载到的视频详情：视频为空、下架或删除时提示；
     * playAfterLoad为true时进入下载流程，否则绑定视频详情
     *
     * @param details
     * @param quiet
     * @param playAfterLoad
     */
    private void handleVideoDetails(VideoDetailsEntity details, boolean quiet, boolean playAfterLoad) {
        // A null payload reuses the server-error text as a toast, or shows the empty state on a
        // full-page load.
        if (details == null) {
            if (quiet||playAfterLoad) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
            } else {
                loadingView.showEmpty();
            }
        } else if (details.isDownShelf()||details.isDeleted()) {
            if (quiet||playAfterLoad) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.video_down_shelf_tips);
            } else {
                loadingView.showEmpty(R.string.video_down_shelf_tips);
            }
        } else {
            if (playAfterLoad) {
                // Saved so that fileSelectListener, with fromPurchase set, downloads this catalog
                // video rather than the displayed one.
                pendingDetails = details;
                // External-URL videos have a single file, so the clarity menu is skipped and the
                // download starts with playAfterComplete true.
                if (details.isFromUrl()) {//外链视频，直接下载
                    VideoFileItemEntity entity = details.getUrlVideoFileEntity();
                    if (entity == null) {
                        ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
                        return;
                    }
                    // On Wi-Fi the download starts at once; on any other connection the user must
                    // confirm it in the data warning dialog first.
                    if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                        startDownload(entity.getUrl(), details.getId(), details.getTitle(),
                                details.getCoverUrl(), entity.getSize(), true);
                    } else {
                        showDownloadWarnDialog(entity.getUrl(), details.getId(), details.getTitle(),
                                details.getCoverUrl(), entity.getSize(), true);
                    }
                } else {
                    // The menu lists the clarities for these details; the choice arrives in
                    // fileSelectListener.
                    playbackHelper.showMenu(getSupportFragmentManager(), details);
                }
            } else {
                // Only this branch changes the displayed video and the videoId field.
                bindVideoDetails(details, quiet);
            }
            //累加视频的阅读数
            VideoApi.getInstance().getVideoSource(videoId, new EmptyResponseListener() {

                @Override
                public void onResponse(Object o) {
                    handleResponse((BaseEntity) o);
                }

                public void handleResponse(BaseEntity response) {
                    onCounterLoaded(response);
                }

            });
        }
    }

    /**
     * 更换目录/评论Fragment
     * @param isCourse  是否展示目录
     */
    private void switchMiddleContent(boolean isCourse) {
        // The previous comment fragment is removed first so that a switch between course tabs and
        // the plain list does not leave a stale list attached.
        VideoCommentFragment commentFragment = getCommentFragment();
        if (commentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(commentFragment)
                    .commitAllowingStateLoss();
        }
        // Commits allow state loss because binding can run from a response replayed in onResume or
        // from EventBus callbacks.
        if (isCourse) {//课程（可能是多集），使用课程目录/评论
            showCourseTabs();
        } else {//普通视频，显示评论列表
            // The tag is the class's simple name, which getCommentFragment searches for when no
            // tab adapter exists.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_middle_contentview, VideoCommentFragment.newInstance(videoDetails, false), VideoCommentFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    //显示课程目录/详情标签页
    private void showCourseTabs() {
        // The tab layout is inflated and wired only once; later calls reuse it and only rebuild
        // the adapter with the new details.
        if (middleView == null) {
            middleView = getLayoutInflater().inflate(R.layout.activity_video_middle_viewpager_layout, null);
            courseTopView = (VideoHasCourseTopView) middleView.findViewById(R.id.video_course_topview);
            tabLayout = (SlidingTabLayout) middleView.findViewById(R.id.stl_indicator);
            viewPager = (ViewPager) middleView.findViewById(R.id.ssvp_viewpager);
            courseTopView.setOnVideoActionListener(new VideoHasCourseTopView.OnVideoActionListener() {

                @Override
                public void onAddCourseClick(View view, VideoDetailsEntity details) {
                    // Adding a course requires login and a course entity: free courses are added
                    // directly, paid ones first load the coupon balance for the buy dialog.
                    if (AccountUtil.checkLogin(VideoDetailsActivity.this) && details != null && details.isCourse() && details.getCourseEntity() != null) {
                        VideoCourseEntity entity = details.getCourseEntity();
                        if (entity.isFree()) {
                            requestAddCourse(entity.getId());
                        } else {
                            loadCouponsForCourse(details);
                        }
                    }
                }

            });
            TabLayoutStyler.apply(tabLayout, viewPager, true);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Tab 0 is the directory and tab 1 the details and comments; each selection
                    // sends its own tracking event.
                    switch (position) {
                        case 0:
                            onEvent(TrackUtils.buildEventName("tab/contents"));
                            break;
                        case 1:
                            onEvent(TrackUtils.buildEventName("tab/comment"));
                            break;
                    }
                }
            });
            middleContainer.addView(middleView);
        }
        // Exactly two tabs, and the comment fragment is always the last one; getCommentFragment
        // and the switch-to-last-tab event depend on that order.
        List<TabFragmentPagerAdapter.FragmentData> datas = new ArrayList<TabFragmentPagerAdapter.FragmentData>();
        TabFragmentPagerAdapter.FragmentData directoryData = new TabFragmentPagerAdapter.FragmentData(getString(R.string.video_details_tab_directory), VideoDirectoryFragment.class, new BundleBuilder().putParcelable("key_video_commentlist_details", videoDetails).getBundle());
        TabFragmentPagerAdapter.FragmentData commentData = new TabFragmentPagerAdapter.FragmentData(getString(R.string.label_details), VideoCommentFragment.class, new BundleBuilder().putParcelable("key_video_commentlist_details", videoDetails).putBoolean("key_video_commentlist_has_course", true).getBundle());
        datas.add(directoryData);
        datas.add(commentData);
        // A new adapter is built on every call so the fragments receive the current videoDetails
        // in their arguments.
        tabAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), datas);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
    }


    /**
     * 绑定视频详情数据，包括举报和下载菜单、中间内容、播放器、底部栏和评论列表
     *
     * @param details   视频实体数据
     * @param quiet     是否直接播放课程视频
     */
    private void bindVideoDetails(VideoDetailsEntity details, boolean quiet) {
        // The previous id is kept so the update event can tell listeners which video was replaced.
        int prevVideoId = videoId;
        videoDetails = details;
        // From here on the field follows the server's id, not the id that was requested.
        videoId = details.getId();

        //不是自己发布的视频才能举报
        if (details.getUserDetailEntity() == null ||
               details.getUserDetailEntity().getId() != AccountUtil.getUserId()) {
            reported = details.isReported();
            String reportStatusText;
            if (reported) {
                reportStatusText = getString(R.string.more_item_status_reported);
            } else {
                reportStatusText = getString(R.string.more_item_status_report);
            }
            // Update when the item already exists so rebinding another video does not add a
            // duplicate report entry.
            if (moreMenuHelper.hasMenuItem(MenuItemType.REPORT)) {
                moreMenuHelper.updateMenuItem(MenuItemType.REPORT,
                        reportStatusText);
            } else {
                moreMenuHelper.addMenuItem(MenuItemType.REPORT,
                        reportStatusText);
            }
        }
        //是否允许下载
        if (details.isDownloadable()) {
            // The local record's state decides the menu label; without a record the state is -1
            // and a download is offered.
            VideoDownloadRecord record = downloadManager.findRecord(videoId);
            if (record != null) {
                downloadState = record.getState();
            } else {
                downloadState = -1;
            }
            moreMenuHelper.addMenuItem(MenuItemType.DOWNLOAD);
            updateDownloadState(downloadState);
        } else {
            moreMenuHelper.removeMenuItem(MenuItemType.DOWNLOAD);
        }
        //中间展示
        boolean isCourse = details.isCourse() && details.getCourseEntity() != null;
        switchMiddleContent(isCourse && details.getCourseEntity().hasCatalog());
        //初始化播放器
        if (details.isCourse()) {
            VideoCourseEntity courseEntity = details.getCourseEntity();
            if (courseEntity == null) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
                return;
            }
            // A quiet load of a course video (a catalog switch or a reload after payment) starts
            // playback without the payment check; on mobile data the warning dialog asks first.
            if (quiet) {//直接播放
                if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                    playerView.setDataAndPlay(details, true);
                } else {
                    showNetworkWarnDialog(details, true);
                }
            } else if (details.isPay() || courseEntity.isFree()) {
                if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                    playerView.setDataAndPlay(details, true);
                } else {
                    showNetworkWarnDialog(details, true);
                }
            } else {
                playerView.setData(details);
            }
            // courseTopView exists only after showCourseTabs has inflated the tab layout.
            if (courseTopView != null) {
                courseTopView.setData(details);
            }
        } else {
            // Non-course videos autoplay only if purchased or public and free; otherwise the
            // player just holds the data.
            if (details.isPay() || details.isPublicFree()) {
                if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                    playerView.setDataAndPlay(details, true);
                } else {
                    showNetworkWarnDialog(details, true);
                }
            } else {
                playerView.setData(details);
            }
        }
        //底部绑定数据
        bottomView.setData(details);
        //重新加载评论列表
        VideoCommentFragment commentFragment = getCommentFragment();
        if (commentFragment != null) {
            commentFragment.bindVideo(details, isCourse);
        }
        //通知视频详情已更新
        EventBusUtils.post(EventMsg.VIDEO_DETAILS_TAB_UPDATE, details, prevVideoId);
    }

    /**
     * -1 and 2 both offer a download; every other state shows the "look over" label. The state is
     * also passed to the download manager for this video's record.
     */
    private void updateDownloadState(int state) {
        if (-1 == state || 2 == state) {
            moreMenuHelper.updateMenuItem(MenuItemType.DOWNLOAD, R.string.more_item_download);
        } else {
            moreMenuHelper.updateMenuItem(MenuItemType.DOWNLOAD, R.string.look_over);
        }
        downloadManager.updateStateById(videoId, state, false);
    }
    //点击下载菜单项
    private void handleDownloadClick(VideoDetailsEntity details) {
        if (-1 == downloadState || 2 == downloadState) {//还没下载或者出错，提供选择清晰度
            fromPurchase = false;
            if (details.isCourse()) {
                VideoCourseEntity courseEntity = details.getCourseEntity();
                if (courseEntity == null) {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
                } else if (details.isPay() || courseEntity.isFree()) {//已经购买或者免费课程，显示菜单列表，选择下载哪个清晰度的视频
                    if (details.isFromUrl() && details.getUrlVideoFileEntity() != null) {
                        VideoFileItemEntity entity = details.getUrlVideoFileEntity();
                        startDownload(entity.getUrl(), details.getId(), details.getTitle(),
                                details.getCoverUrl(), entity.getSize(), true);
                    } else {
                        playbackHelper.showMenu(getSupportFragmentManager(), details);
                    }
                } else {//未购买的收费课程，需要先购买
                    // An unpaid course starts the purchase flow instead of downloading.
                    loadCouponsForCourse(details);
                }
            } else {
                if (details.isPay() || details.isPublicFree()) {//已经购买或者公开免费的视频，显示菜单列表，选择下载哪个清晰度的视频
                    if (details.isFromUrl() && details.getUrlVideoFileEntity() != null) {
                        VideoFileItemEntity entity = details.getUrlVideoFileEntity();
                        startDownload(entity.getUrl(), details.getId(), details.getTitle(),
                                details.getCoverUrl(), entity.getSize(), true);
                    } else {
                        playbackHelper.showMenu(getSupportFragmentManager(), details);
                    }
                } else {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
                }
            }
        } else {//下载中或者已完成，打开离线视频管理
            // A download in progress or finished opens the offline video manager instead of
            // starting a second one.
            ActivityNavigator.startActivity(this, VideoCacheActivity.class,null);
        }
    }

    private void loadCouponsForCourse(VideoDetailsEntity details) {
        // Both the catalog and menu paths reach the coupon request through this method.
        requestCoupons(details);
    }

    private void requestCoupons(final VideoDetailsEntity details) {
        // The spinner is hidden again in onCouponsLoaded or onRequestError.
        showDialogLoading();
        UserApi.getInstance().getCoupons(new ResponseListener() {

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseEntity) o);
            }

            public void handleResponse(BaseEntity response) {
                onCouponsLoaded(response, details);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(error);
            }

        });
    }

    private void onCouponsLoaded(BaseEntity response, VideoDetailsEntity details) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            if (response.isSuccess()) {
                CouponsEntity couponsEntity = (CouponsEntity) response.getData();
                // A successful response without coupon data hides the spinner but shows no dialog.
                if (couponsEntity != null) {
                    showAddCourseDialog(details, couponsEntity.getCouponNum());
                }
            } else {
                ErrorHandler.showErrorByCode(response.getCode());
            }
        }
    }

    private void showAddCourseDialog(final VideoDetailsEntity details, int couponsNum) {
        if (details == null || details.getCourseEntity() == null) return;
        VideoCourseEntity courseEntity = details.getCourseEntity();
        final int courseId = courseEntity.getId();
        final String courseName = courseEntity.getTitle();
        // The price is divided by 100 with integer truncation, so 1999 becomes 19; a balance of 19
        // or more counts as enough and the button reads "buy", otherwise it reads "recharge".
        final int coursePrice = courseEntity.getPrice() / 100;
        final boolean enoughBalance = couponsNum >= coursePrice;
        String sureBtnText = enoughBalance ? getString(R.string.buy) : getString(R.string.recharge);
        // The dialog is reused, but every button and text is set again on each call so that the
        // listeners capture the current course.
        if (addCourseDialog == null) {
            addCourseDialog = new AddCourseDialog();
        }
        addCourseDialog.setTitleText(getString(R.string.video_course_add_tips, courseEntity.getTitle(), courseEntity.getVideoCount()));
        addCourseDialog.setPriceText(String.valueOf(coursePrice));
        addCourseDialog.setBalanceText(getString(R.string.user_account_balance, String.valueOf(couponsNum)));
        addCourseDialog.setProtocolButton(getString(R.string.video_add_course_prompt), new AddCourseDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, AddCourseDialog dialog, boolean hasCheck) {
                ActivityNavigator.openUrl(VideoDetailsActivity.this, ApiConfig.videoProtocolUrl);
            }
        });
        addCourseDialog.setNegativeButton(getString(R.string.cancel), new AddCourseDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, AddCourseDialog dialog, boolean hasCheck) {
                dialog.dismiss();
            }
        });
        addCourseDialog.setPositiveButton(sureBtnText, new AddCourseDialog.ButtonClickListener() {
            @Override
            public void onClick(View v, AddCourseDialog dialog, boolean hasCheck) {
                // The positive button acts only when hasCheck is true; otherwise a hint toast is
                // shown and the dialog stays open.
                if (hasCheck) {
                    dialog.dismiss();
                    if (enoughBalance) {
                        // With enough balance the course is paid with coupons; otherwise the
                        // recharge screen opens and no purchase is made.
                        payForCourse(courseId, courseName, coursePrice);
                    } else {
                        PayUtil.openCouponRecharge(VideoDetailsActivity.this);
                    }
                } else {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.user_agreement_need_check_hint);
                }
            }
        });
        // Not cancelable, so only the buttons close it.
        addCourseDialog.setCancelable(false);
        addCourseDialog.showDialog(this);
    }

    private void showNetworkWarnDialog(final VideoDetailsEntity details, final boolean playFromNetwork) {
        // hasDownloadedRecord starts local playback when a record exists, so the warning is
        // skipped because no network data will be used.
        if (playFromNetwork && hasDownloadedRecord(details.getId())) return;
        playerView.onPause();
        // The dialog is created once and reused; its buttons are rebuilt each time so they act on
        // the latest details.
        if (networkWarnDialog == null) {
            networkWarnDialog = MLAlertDialogFragment.newInstance();
        }
        networkWarnDialog.setMessage(getString(R.string.video_play_network_warn_tips));
        networkWarnDialog.setPositiveButton(getString(R.string.play), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked again on tap because the network may have dropped while
                // the dialog was open.
                if (!NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
                    return;
                }
                // playFromNetwork true reloads the player's data with setDataAndPlay; false
                // resumes the data the player already holds with play.
                if (playFromNetwork) {
                    playerView.setDataAndPlay(details, true);
                } else {
                    playerView.play(details);
                }
            }

        });
        networkWarnDialog.setNegativeButton(getString(R.string.cancel), null);
        // Prevents showing the same dialog twice when several play checks run one after another.
        if (!networkWarnDialog.isVisible()) {
            networkWarnDialog.show(getSupportFragmentManager(), "dialog_network_warn_video_play");
        }
    }




    /**
     * 展示下载警告对话框;用于移动网络下载
     *
     * @param url
     * @param videoId
     * @param title
     * @param coverUrl
     * @param size
     * @param playAfterComplete
     */
    private void showDownloadWarnDialog(final String url, final int videoId, final String title, final String coverUrl, final int size, final boolean playAfterComplete) {
        // A new local dialog is made on each call and shadows the field, so it has no visibility
        // guard.
        MLAlertDialogFragment networkWarnDialog = MLAlertDialogFragment.newInstance();
        networkWarnDialog.setMessage(getString(R.string.video_download_network_warn_tips));
        networkWarnDialog.setPositiveButton(getString(R.string.download), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownload(url, videoId, title, coverUrl, size, playAfterComplete);
            }

        });
        networkWarnDialog.setNegativeButton(getString(R.string.cancel), null);
        networkWarnDialog.show(getSupportFragmentManager(), "dialog_network_warn_video_download");
    }

    /**
     * 开始下载
     *
     * @param url
     * @param videoId
     * @param title
     * @param coverUrl
     * @param size
     * @param playAfterComplete
     */
    private void startDownload(String url, int videoId, String title, String coverUrl, int size, boolean playAfterComplete) {
        ToastUtils.showMessage(MilalioApp.getApplication(), getString(R.string.video_download_toast_message));
        downloadManager.download(url, videoId, title, coverUrl, size, playAfterComplete);
        // State 0 is recorded right after queuing, which switches the menu label to "look over"
        // when this is the shown video.
        updateDownloadStatus(videoId, 0);
    }

    private void updateDownloadStatus(int videoId, int state) {
        // Only the displayed video's menu state changes; downloading catalog video 42 while
        // showing 17 just posts the event.
        if (this.videoId == videoId) {
            downloadState = state;
            updateDownloadState(downloadState);
        }
        // The event is sticky, so catalog lists created later still receive the latest state for
        // this video id.
        EventBusUtils.postSticky(EventMsg.VIDEO_CATALOG_LIST_UPDATE, videoId, state);
    }

    private void requestAddCourse(int courseId) {
        showDialogLoading();
        // getCourseData is the request that adds a free course; the result goes to
        // onAddCourseResult.
        VideoApi.getInstance().getCourseData(courseId, new ResponseListener() {

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseEntity) o);
            }

            public void handleResponse(BaseEntity response) {
                onAddCourseResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(error);
            }

        });
    }

    private void onAddCourseResult(BaseEntity response) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            if (response.isSuccess()) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.video_add_course_success_tips);
                // courseTopView is set to joined and the concerned-course count is raised by one.
                if (courseTopView != null) {
                    courseTopView.setCourseJoined(true);
                }
                AccountUtil.adjustConcernVideoCoursesNo(1);
            } else {
                ErrorHandler.showErrorByCode(response.getCode());
            }
        }
    }

    private void onCounterLoaded(BaseEntity response) {
        // Only success is checked; the count shown comes from the bound details plus one, so a
        // stored read count of 99 shows 100.
        if (!hasDestroyed() && response.isSuccess()) {
            if (videoDetails != null && videoDetails.getCounterEntity() != null) {
                CounterEntity counterEntity = videoDetails.getCounterEntity();
                if (courseTopView != null) {
                    courseTopView.setReadCount(counterEntity.getRead() + 1);
                }
            }
        }
    }

    /**
     * The buy dialog's positive button calls this with the price in whole units after the division
     * by 100.
     */
    private void payForCourse(int courseId, String courseName, int coursePrice) {
        showDialogLoading(false);
        PayUtil.buildCouponPayRequest(courseId, courseName, coursePrice, 1, new ResponseListener() {

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseEntity) o);
            }

            public void handleResponse(BaseEntity response) {
                onPayResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(error);
            }

        });
    }

    private void onPayResult(BaseEntity response) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            if (response.isSuccess()) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.pay_success);
                AccountUtil.adjustConcernVideoCoursesNo(1);
                // After payment the details are fetched quietly; for a course this binds again and
                // starts playback through bindVideoDetails' quiet branch.
                loadingView.showLoading();
                fetchVideoDetails(videoId, true, false);
            } else {
                ErrorHandler.showErrorByCode(response.getCode());
            }
        }
    }

    /**
     * Shared by the coupon, add-course and payment requests: it hides the spinner and shows the
     * network error unless the activity is destroyed.
     */
    private void onRequestError(VolleyError error) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            ErrorHandler.showNetworkError(error);
        }
    }

    /**
     * With tabs, the comment fragment is the adapter's cached last page; without tabs it is found
     * by tag. A fragment of another type makes the cast throw ClassCastException, which is caught
     * and turned into null, and a missing fragment is also null.
     */
    private VideoCommentFragment getCommentFragment() {
        Fragment fragment;
        if (tabAdapter != null) {
            fragment = tabAdapter.getCachedFragment(tabAdapter.getCount() - 1);
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag(VideoCommentFragment.class.getSimpleName());
        }
        try {
            return (VideoCommentFragment) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //响应EventBus消息
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event != null) {
            switch (event.getType()) {
                // Plays the tapped catalog entry, passing the current details for the payment
                // checks.
                case 1353://播放目录条目对应的视频
                    Object object = event.getMessage();
                    if (object instanceof VideoChildCatalogEntity) {
                        playCatalogVideo(((VideoChildCatalogEntity) object).getVideoId(), videoDetails);
                    }
                    break;
                // Loads the tapped catalog entry's details to download it.
                case 1354://加载目录条目对应的视频详情
                    Object object1 = event.getMessage();
                    if (object1 instanceof VideoChildCatalogEntity) {
                        playPaidCourseVideo(((VideoChildCatalogEntity) object1).getVideoId(), videoDetails);
                    }
                    break;
                // The message carries the video id as a string; a parse failure is logged and the
                // state stays as it was.
                case 1361://重置下载状态
                    object = event.getMessage();
                    if (object instanceof String) {
                        try {
                            int downloadVideoId = Integer.parseInt((String) object);
                            updateDownloadStatus(downloadVideoId, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4001://切换到最后一个标签页
                    // Acts only for the current video; viewPager is non-null only after
                    // showCourseTabs, which also sets tabAdapter.
                    if (event.getArg1() == videoId && viewPager != null) {
                        viewPager.setCurrentItem(tabAdapter.getCount() - 1);
                    }
                    break;
            }

        }
    }

    //响应点击目录条目事件
    private void playCatalogVideo(int paramVideoId, VideoDetailsEntity details) {
        // Needs current course details; without a network connection only a toast is shown.
        if (details != null && details.getCourseEntity() != null) {
            if (!NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
            } else if (details.getCourseEntity().isFree() || details.isPay()) {
                // A different entry is loaded quietly, so it binds and autoplays; the same entry
                // just resumes if stopped, after the Wi-Fi check.
                if (details.getId() != paramVideoId) {
                    showDialogLoading();
                    fetchVideoDetails(paramVideoId, true, false);
                } else if (!playerView.isPlaying()) {
                    if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                        playerView.play(details);
                    } else {
                        showNetworkWarnDialog(details, false);
                    }
                }
            } else {
                // Unpaid courses need login before the buy flow starts.
                if (AccountUtil.checkLogin(this)) {
                    loadCouponsForCourse(details);
                }
            }
        }
    }

    //响应课程条目事件，加载该视频详情后选择清晰度下载
    private void playPaidCourseVideo(int paramVideoId, VideoDetailsEntity details) {
        // Requires login and course details; fromPurchase routes the later clarity choice to
        // pendingDetails, and playAfterLoad sends the response to the download branch.
        if (!AccountUtil.isNotLoggedIn(this) && details != null && details.getCourseEntity() != null) {
            VideoCourseEntity courseEntity = details.getCourseEntity();
            if (details.isPay() || courseEntity.isFree()) {
                if (!NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
                } else {
                    fromPurchase = true;
                    showDialogLoading();
                    fetchVideoDetails(paramVideoId, false, true);
                }
            } else {
                loadCouponsForCourse(details);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player resumes first, then any response deferred while state was saved is applied.
        playerView.onResume();
        if (pendingResponse != null) {
            // The field is cleared before running, because handleResponse may defer again and
            // store a new Runnable.
            Runnable pending = pendingResponse;
            pendingResponse = null;
            pending.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is both paused and stopped whenever the activity leaves the foreground.
        playerView.onPause();
        playerView.onStop();
    }

    /**
     * 以指定清晰度重新播放
     *
     * @param quality 清晰度
     */
    @Override
    public void onSeekTo(int quality) {
        // The first MP4 entry with a matching quality becomes the default file and playback
        // restarts from it; when no entry matches, nothing happens.
        if (videoDetails != null) {
            List<VideoFileItemEntity> entities = videoDetails.getMp4FileItemEntityList();
            if (entities != null && !entities.isEmpty()) {
                for (VideoFileItemEntity item : entities) {
                    if (quality == item.getQuality()) {
                        videoDetails.setDefaultVideoFileItemEntity(item);
                        playerView.setDataAndPlay(videoDetails, true);
                        break;
                    }
                }
            }
        }
    }

    //切换到课程中的另一个视频
    @Override
    public void onStateChanged(int videoId) {
        // A switch to another video of a course loads it quietly only if the course is free or
        // paid; the same id is ignored and unpaid courses get a toast.
        VideoDetailsEntity entity = videoDetails;
        if (entity != null) {
            VideoCourseEntity courseEntity = entity.getCourseEntity();
            if (courseEntity != null) {
                if (courseEntity.isFree() || entity.isPay()) {
                    if (videoId != this.videoId) {
                        playerView.onPause();
                        fetchVideoDetails(videoId, true, false);
                    }
                } else {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.video_not_pay_tips);
                }
            }
        }
    }

    @Override
    public void onPlayClicked() {
        // The player's menu button opens the same more-menu used for report, download and
        // choiceness.
        onEvent(TrackUtils.buildEventName("menu"));
        moreMenuHelper.showMoreMenu(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // Unregistering and releasing happen before super.onDestroy, inside one try block.
        try {
            EventBusUtils.unregister(this);
            playerView.release();
            videoPlayerHelper.release();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared3() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public boolean canPlay() {
        // Without details, a local record may still play: hasDownloadedRecord starts it, and the
        // method then falls through to return true; otherwise it returns false.
        if (videoDetails == null) {//视频详情未加载完成，尝试播放本地下载
            if (!hasDownloadedRecord(videoId)) {
                if (!NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
                }
                return false;
            }
        } else if (videoDetails.isDownShelf()||videoDetails.isDeleted()) {//视频下架或者删除
            ToastUtils.show(MilalioApp.getApplication(), R.string.video_down_shelf_tips);
            return false;
        } else if (videoDetails.isCourse()) {//课程视频
            VideoCourseEntity courseEntity = videoDetails.getCourseEntity();
            if (courseEntity == null) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
                return false;
            }
            if (videoDetails.isPay() || courseEntity.isFree()) {//已经购买或免费
                if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                    playerView.play(videoDetails);
                    return true;
                } else {
                    showNetworkWarnDialog(videoDetails, false);
                    return false;
                }
            } else {//未购买课程
                // An unpaid course needs login first; with login it starts the buy flow, and false
                // is returned either way.
                if (AccountUtil.isNotLoggedIn(this)) {
                    return false;
                }
                loadCouponsForCourse(videoDetails);
                return false;
            }
        } else {//已经购买或公开免费的视频
            if (videoDetails.isPay() || videoDetails.isPublicFree()) {
                if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                    playerView.play(videoDetails);
                    return true;
                } else {
                    showNetworkWarnDialog(videoDetails, false);
                    return false;
                }
            } else {
                // A non-course video that is neither paid nor public and free is refused with the
                // server-error toast.
                ToastUtils.show(MilalioApp.getApplication(), R.string.widget_loadingview_server_error);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean shouldResume() {
        // Resuming is allowed only on Wi-Fi; on another network the warning dialog is shown when
        // details exist, and without any network false is returned with no dialog.
        boolean canResume = false;
        if (NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
            if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                canResume = true;
            } else if (videoDetails != null) {
                showNetworkWarnDialog(videoDetails, false);
            }
        }
        return canResume;
    }

    private boolean hasDownloadedRecord(int videoId) {
        // Finding a record also starts local playback, so callers treat true as "already playing
        // offline".
        VideoDownloadRecord record = playerView.findDownloadRecord(videoId);//查询本地下载记录，有则播放
        if (record != null) {
            playerView.playLocalRecord(record);
            return true;
        }
        return false;
    }

    /**
     * Every menu tap first dismisses the menu and requests permission; the action runs only after
     * permission is granted and the details are loaded.
     */
    private MenuItemListAdapter.OnMenuItemClickListener menuItemListener = new MenuItemListAdapter.OnMenuItemClickListener() {

        @Override
        public void onItemClick(TextView view, final MenuItemEntity entity) {
            moreMenuHelper.dismiss();
            PermissionUtils.requestPermission(view.getContext(), 1024, new PermissionFailureCallback() {
                @Override
                public void onPermissionGranted(Context context, int requestCode, UserPermissionManager userPermissionManager, Object o) {
                    if (videoDetails != null) {
                        // Reporting is offered only once; when there is no publisher, the reported
                        // user id is -1.
                        if (MenuItemType.REPORT == entity.getItemType() && !reported) {
                            onEvent(TrackUtils.buildEventName("inform"));
                            if (videoDetails != null) {//跳转到举报页面
                                ActivityNavigator.startReport(mContext, ReportApi.ReportType.REPORT_TYPE_VIDEO, videoDetails.getUserDetailEntity() == null ? -1L : videoDetails.getUserDetailEntity().getId(), videoId, REQUEST_REPORT);
                            }
                        } else if (MenuItemType.DOWNLOAD == entity.getItemType()) {
                            onEvent(TrackUtils.buildEventName("download"));
                            handleDownloadClick(videoDetails);
                        } else if (MenuItemType.CHOICENESS == entity.getItemType()) {
                            choicenessManager.showDialog();
                        }
                    }
                }
            });
        }

    };

    /**
     * The displayed video is used unless fromPurchase is set, in which case the catalog video
     * loaded into pendingDetails is used.
     */
    private ClarityMenu.ClarityItemListener fileSelectListener = new ClarityMenu.ClarityItemListener() {
        @Override
        public void onClarityClick(TextView view, MenuItemEntity entity, MoreMenuHelper moreMenuHelper) {
            // 根据所选清晰度下载视频
            VideoDetailsEntity details = fromPurchase ? pendingDetails : videoDetails;
            if (details == null || details.getMp4FileItemEntityList() == null || details.getMp4FileItemEntityList().isEmpty()) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.video_file_url_parse_error);
                moreMenuHelper.dismiss();
                return;
            }
            List<VideoFileItemEntity> fileItems = details.getMp4FileItemEntityList();
            // Without a network connection the menu stays open so the user can retry.
            if (!NetworkUtils.isNetworkConnected(MilalioApp.getApplication())) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
                return;
            }
            // Picks the file whose clarity matches the tapped item type; null means that clarity
            // is not available.
            VideoFileItemEntity selectItem = ClarityPicker.getInstance().pickByClarity(fileItems, entity.getItemType());
            if (selectItem == null) {
                ToastUtils.show(MilalioApp.getApplication(), R.string.video_file_url_not_exists);
                moreMenuHelper.dismiss();
                return;
            } else {
                if (NetworkUtils.isWifiConnected(MilalioApp.getApplication())) {
                    // Clarity downloads pass playAfterComplete false, unlike the true used for
                    // external-URL downloads.
                    startDownload(selectItem.getUrl(), details.getId(), details.getTitle(), details.getCoverUrl(), selectItem.getSize(), false);
                } else {
                    showDownloadWarnDialog(selectItem.getUrl(), details.getId(), details.getTitle(), details.getCoverUrl(), selectItem.getSize(), false);
                }
            }
            moreMenuHelper.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REPORT://举报
                    // The report screen returns true in "BUNDLE_DATA" when reporting succeeded;
                    // the flag, the stored details and the menu label are all updated.
                    if (data.getBooleanExtra("BUNDLE_DATA", false)) {
                        reported = !reported;
                        videoDetails.setIsReport(reported?1:0);
                        moreMenuHelper.updateMenuItem(MenuItemType.REPORT, reported ? R.string.more_item_status_reported : R.string.more_item_status_report);
                    }
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        // Uses the current videoId, so page tracking names the video loaded when it is called.
        return TrackUtils.buildPageName("video/" + videoId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player handles the layout change itself; ClickUtils then gets the new orientation.
        playerView.onOrientationChanged(newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换横屏
            ClickUtils.onLandscape(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换竖屏
            ClickUtils.onPortrait(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start and end events use the videoId field as it stands at each call, so a video
        // switched in between is reported under its new id when the activity stops.
        TrackManager.getInstance().onVideoPlayStart(videoId, 1, 102);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackManager.getInstance().onVideoPlayEnd(videoId, 1);
    }

    @Override
    public void onMenuRefresh() {
        // A refresh from the share flow reloads on the full-page path.
        loadVideoDetails(videoId);
    }

    /**
     * 更新底部的focus按钮关注数量
     *
     * @param videoId   目前播放的videoId
     * @param followNum 关注的数量
     * @param isFocus   是否已经关注该条目
     */
    @Override
    public void onFocusCountChanged(long videoId, int followNum, boolean isFocus) {
        // The reverse of the bottom-bar listener: focus changes from the comment fragment are
        // copied into the bottom view.
        if(bottomView != null) {
            bottomView.getmFocusView().update(videoId,followNum,isFocus);
        }
    }
}
