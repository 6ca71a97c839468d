/*
 * Shows one video or course lesson with a player, a details view, tabs and a bottom bar, and gates
 * playback on login, payment and network type. onCreate binds the views and listeners, then
 * initData builds the menus and tabs, reads the intent extras and requests the details from
 * ApiClient4. Each successful response goes through applyVideoDetails, which stores videoDetails,
 * refreshes the menus and download state, and decides whether to play, warn about a non-Wi-Fi
 * network or only hand data to the player. The player calls back into canPlay, hasNetWork,
 * onPrepared and onFinish. Menu clicks, event-bus messages and network callbacks all read and
 * change the shared fields videoId, videoDetails, downloadState, reported and catalogRequested.
 */
package net.milalio.milalio.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ksy.media.widget.ui.video.VideoMediaPlayerView;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient4;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.entity.VideoFileItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.listener.EmptyResponseListener;
import net.milalio.milalio.listener.ResponseListener;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.util.DensityUtil;
import net.milalio.milalio.util.InputFilterUtils;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.ResourceUtils;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.util.WalletNavigator;
import net.milalio.milalio.video.download.DownloadStatusHelper;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.VideoDetailsBottomView;
import net.milalio.milalio.view.VideoDetailsView;
import net.milalio.milalio.view.YYPlayerView;
import net.milalio.milalio.widget.AddCourseAlertDialog;
import net.milalio.milalio.widget.DragLinearLayout;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.moremenu.MenuItemAdapter;
import net.milalio.milalio.widget.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;

import org.json.JSONObject;

/**
 * The player view holds this activity as both its PlayerViewCallback and its CheckVideoStatus. It
 * asks the activity whether it may start (canPlay, hasNetWork) and reports back through
 * onPrepared, onFinish, onQualityChanged, hideViews and restoreViews.
 */
public class VideoDetailsActivity extends BaseActivity3 implements VideoMediaPlayerView.PlayerViewCallback, YYPlayerView.CheckVideoStatus {
    /**
     * 视频ID
     */
    int videoId;
    /**
     * 播放模式
     */
    private int videoPlayMode;
    /**
     * 视频条目
     */
    VideoItemEntity videoItem;
    /**
     * 视频详情
     */
    VideoDetailsEntity videoDetails;
    /**
     * 播放器View
     */
    YYPlayerView playerView;
    /**
     * 视频下载记录管理
     */
    private DownloadStatusHelper downloadManager;

    /**
     * Scrolled back to its origin when details are requested with scrollToTop. It is hidden and
     * shown together with the other non-player views.
     */
    private DragLinearLayout dragLayout;
    /**
     * 视频详情View
     */
    VideoDetailsView detailsView;
    /**
     * 简介、目录、评论分页
     */
    private CommonTabViewPager tabViewPager;
    /**
     * Holds only the intro tab after initTabs. setupTabs adds the catalog and comment tabs once,
     * while the count is still at most one.
     */
    private TabPagerAdapter tabAdapter;
    /**
     * 底部栏
     */
    private VideoDetailsBottomView bottomView;
    /**
     * 加载中、加载提示
     */
    LoadingView loadingView;
    VideoDetailsEntity cachedDetails;
    /**
     * 更多菜单、清晰度菜单
     */
    MoreMenuPopup moreMenu, clarityMenu;
    /**
     * Created lazily on the first showPlayWarnDialog call and reused after that. Its message and
     * both buttons are set again on each call, so the play button captures the latest details.
     */
    private MLAlertDialogFragment warnDialog;
    /**
     * 是否已举报
     */
    boolean reported;
    /**
     * 视频下载的状态
     */
    int downloadState = -1;
    /**
     * 是否请求过目录
     */
    boolean catalogRequested = false;
    /**
     * Kept so that onDestroy can unregister the same instance with LISTEN_NONE. It stays null if
     * listenPhoneState has not run.
     */
    private CallStateListener callStateListener;

    /**
     * Pauses the player when the phone starts ringing. The off-hook and idle states do nothing, so
     * playback is not resumed by this listener once a call ends.
     */
    class CallStateListener extends PhoneStateListener{
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state){
                case TelephonyManager.CALL_STATE_RINGING:
                    playerView.pause();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
    /**
     * 更多菜单的动作
     */
    private MenuItemAdapter.OnMenuItemClickListener moreMenuListener = new MenuItemAdapter.OnMenuItemClickListener() {
        // Handles the DOWNLOAD and REPORT items; other item types do nothing. A guest is sent to
        // login and returns early, which skips the final dismiss, while every other path reaches
        // it.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu adapter's item at the clicked position is the item type itself; a null item
            // skips straight to dismissing the menu.
            MenuItemType itemType = (MenuItemType) parent.getAdapter().getItem(position);
            if (itemType != null) {
                switch (itemType) {
                    case DOWNLOAD:
                        if (videoDetails != null) {
                            if (UserManager.isGuest()) {
                                UserManager.toLogin(VideoDetailsActivity.this);
                                return;
                            }
                            // A state of -1 is set when no download record exists, and 0 is set
                            // when a download starts. States -1 and 2 start a new download, and
                            // any other value opens the download list instead.
                            if (-1 == downloadState || 2 == downloadState) {
                                // 正常状态或下载失败
                                String url = Mp4UrlUtil.getMp4Url(videoDetails.getDefaultMp4FileItemEntityUrl(), videoDetails.getDefaultMp4FileItemEntityQuality());
                                // An empty converted MP4 URL only shows a parse-error toast and
                                // downloads nothing.
                                if (TextUtils.isEmpty(url)) {
                                    ToastUtil.show(MilalioApp.getAppContext(), R.string.video_file_url_parse_error);
                                } else {
                                    // The download is named after the course when the video is a
                                    // course with a non-empty course title, otherwise after the
                                    // video itself.
                                    String title;
                                    if (videoDetails.isCourse() && videoDetails.getCourseEntity() != null &&
                                            !TextUtils.isEmpty(videoDetails.getCourseEntity().getTitle())) {
                                        title = videoDetails.getCourseEntity().getTitle();
                                    } else {
                                        title = videoDetails.getTitle();
                                    }
                                    int quality = videoDetails.getDefaultVideoFileItemEntity().getQuality();
                                    // The order of checks matters: offline shows a toast, Wi-Fi
                                    // downloads at once, and any other connection asks first.
                                    if (!NetworkUtils.isConnected(MilalioApp.getAppContext())) {
                                        ToastUtil.show(MilalioApp.getAppContext(), R.string.network_not_connected_tips);
                                    } else if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                                        downloadVideo(title, videoId, url, videoDetails.getCoverUrl(), quality, false);
                                        moreMenu.dismiss();
                                    } else {
                                        // 提示是否进行下载
                                        String realUrl = videoDetails.getDefaultVideoFileItemEntity().getPlayUrl();
                                        // On confirmation the dialog passes these same arguments
                                        // to downloadVideo and closes the more menu.
                                        VideoDetailsActivity.this.showDownloadWarnDialog(
                                                title,
                                                videoId,
                                                realUrl,
                                                videoDetails.getCoverUrl(),
                                                quality,
                                                false
                                        );
                                    }
                                }
                            } else {
                                // The video already has a download record in progress or finished,
                                // so the user is taken to the downloads screen instead of starting
                                // another download.
                                Intent intent = new Intent(VideoDetailsActivity.this, MyDownloadActivity.class);
                                startActivity(intent);
                                moreMenu.dismiss();
                            }
                        }
                        break;
                    case REPORT:
                        if (videoDetails != null) {
                            if (UserManager.isGuest()) {
                                UserManager.toLogin(VideoDetailsActivity.this);
                                return;
                            }
                            // Reporting toggles. Both calls update the menu text and the reported
                            // flag at once, without waiting for the server.
                            if (reported) {
                                cancelReport(videoDetails.getId());
                            } else {
                                reportVideo(videoDetails.getId());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            moreMenu.dismiss();
        }
    };
    /**
     * 清晰度菜单的动作
     */
    private MenuItemAdapter.OnMenuItemClickListener clarityMenuListener = new MenuItemAdapter.OnMenuItemClickListener() {
        // Maps the chosen clarity to a file entry and a quality constant. A super-clarity file is
        // found by scanning for the first entry with isSuperClarity; high and standard come from
        // dedicated getters. The standard item stores QUALITY_LOW_CLARITY.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuItemType itemType = (MenuItemType) parent.getAdapter().getItem(position);
            if (itemType != null && videoDetails != null) {
                VideoFileItemEntity fileItemEntity = null;
                int quality = 0;
                switch (itemType) {
                    case SUPER_CLARITY:
                        if (videoDetails.getMp4FileItemEntityList() != null) {
                            for (VideoFileItemEntity item : videoDetails.getMp4FileItemEntityList()) {
                                if (item.isSuperClarity()) {
                                    fileItemEntity = item;
                                    break;
                                }
                            }
                        }
                        quality = Mp4UrlUtil.QUALITY_SUPER_CLARITY;
                        break;
                    case HIGH_CLARITY:
                        fileItemEntity = videoDetails.getHighClarityVideoFileItemEntity();
                        quality = Mp4UrlUtil.QUALITY_HIGH_CLARITY;
                        break;
                    case STANDARD_CLARITY:
                        fileItemEntity = videoDetails.getStandardClarityVideoFileItemEntity();
                        quality = Mp4UrlUtil.QUALITY_LOW_CLARITY;
                        break;
                    default:
                        break;
                }
                // When no matching file exists, the player and the saved quality preference are
                // left unchanged.
                if (fileItemEntity != null) {
                    videoDetails.setDefaultVideoFileItemEntity(fileItemEntity);
                    // Reloads the player with the newly chosen default file and the autoplay flag
                    // set.
                    playerView.setData(videoDetails, true);
                    videoDetails.setDefaultVideoFileItemEntity(fileItemEntity);
                    // Saves the chosen quality as the user's media quality setting.
                    UserManager.setMediaQuality(quality);
                }
            }
            clarityMenu.dismiss();
        }
    };

    /**
     * Opens by id alone: no item and play mode 0.
     */
    public static Intent createIntent(Context context, int courseId) {
        return createIntent(context, courseId, null, 0);
    }

    /**
     * Opens by id with an explicit play mode and no item.
     */
    public static Intent createIntent(Context context, int courseId, int playMode) {
        return createIntent(context, courseId, null, playMode);
    }

    /**
     * The three extra keys written here are the ones initData reads back. FLAG_ACTIVITY_NEW_TASK
     * is added for non-Activity contexts, because Android requires it when starting an activity
     * from outside an activity task.
     */
    public static Intent createIntent(Context context, int courseId, VideoItemEntity item, int playMode) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra("video_id", courseId);
        intent.putExtra("video_item_entity", item);
        intent.putExtra("video_play_mode", playMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens from an item with id 0. initData replaces videoId with the item's own id.
     */
    public static Intent createIntent(Context context, VideoItemEntity item) {
        return createIntent(context, 0, item, 0);
    }

    /**
     * 构建添加课程的提示语
     *
     * @param courseTitle 课程标题
     * @param coursePrice 视频价格
     * @return 可设置文字不同颜色的StringBuilder对象
     */
    private SpannableStringBuilder buildAddCourseTips(String courseTitle, int coursePrice) {
        // Builds the message from the title-filled tips resource, followed by the formatted price.
        // Only the price part gets the colour span.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tips = ResourceUtils.getString(R.string.video_course_add_tips, courseTitle);
        builder.append(tips);
        SpannableString sp = new SpannableString(InputFilterUtils.formatPrice(MilalioApp.getAppContext(), coursePrice));
        // The span covers the whole price string (0 to its length). SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the span from growing over text inserted at either edge.
        sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.font_color_ff5a00)), 0, sp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sp);
        return builder;
    }

    /**
     * A plain load: no autoplay and no scroll to top.
     */
    private void loadVideo(int courseId) {
        requestVideoDetails(courseId, false, false);
    }

    /**
     * The local state and menu text change only when the id is the video on screen. The
     * catalog-list event is posted for any id, so catalog entries for other lessons also update.
     */
    private void onDownloadStateChanged(int courseId, int state) {
        if (videoId == courseId) {
            downloadState = state;
            updateDownloadButton(downloadState);
        }
        EventBusUtils.postSticky(EventMsg.VIDEO_CATALOG_LIST_UPDATE, courseId, state);
    }

    /**
     * Offers three actions. The prompt button re-checks purchase status for the current videoId
     * field; the pay button starts the payment flow for the given id; cancel has no listener.
     */
    private void showAddCourseDialog(final int courseId, final String courseTitle, int coursePrice) {
        final SpannableStringBuilder addCourseTips = buildAddCourseTips(courseTitle, coursePrice);
        AddCourseAlertDialog addCourseAlertDialog = AddCourseAlertDialog.newInstance();
        addCourseAlertDialog.setMessage(addCourseTips);
        addCourseAlertDialog.setPrompt(getString(R.string.video_add_course_prompt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fetchCourseStatus(videoId);
            }
        });
        // fetchCatalog runs the wallet flow and starts playback of the current details when it
        // reports status 1.
        addCourseAlertDialog.setPositiveButton(MilalioApp.getAppContext(), R.string.video_to_pay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fetchCatalog(courseId);
            }
        });
        addCourseAlertDialog.setNegativeButton(MilalioApp.getAppContext(), R.string.cancel, null);
        addCourseAlertDialog.showDialog(this);
    }

    /**
     * Asynchronous load. The response dismisses both loading indicators and clears
     * catalogRequested, and smoothSwitcher is passed on as applyVideoDetails' autoPlay flag. A
     * null response shows a toast and leaves the previous details in place.
     */
    private void requestVideoDetails(int courseId, final boolean smoothSwitcher, final boolean scrollToTop) {
        ApiClient4.getInstance().getVideoDetails(courseId, new ResponseListener<VideoDetailsEntity>() {
            @Override
            public void onResponse(VideoDetailsEntity response) {
                dismissDialogLoading();
                loadingView.dismiss();
                // Clears the flag set by the catalog event of type 1354, whichever request
                // finishes first.
                if (catalogRequested) {
                    catalogRequested = false;
                }
                // Only the 1354 catalog event asks for this, so the details view returns to the
                // top.
                if (scrollToTop) {
                    dragLayout.scrollTo(0, 0);
                }
                if (response != null) {
                    applyVideoDetails(response, smoothSwitcher);
                } else {
                    ToastUtil.show(MilalioApp.getAppContext(), R.string.request_failed);
                }
            }
        });
    }

    /**
     * Does nothing if the menu has not been created or is already showing.
     */
    private void showMoreMenu(View anchor) {
        if (moreMenu != null && !moreMenu.isShowing()) {
            moreMenu.showAtBottom(anchor);
        }
    }

    /**
     * Works out which clarity levels exist and shows exactly those, in the fixed order super,
     * high, standard. Each file counts toward the first level it matches, checked super first. For
     * example, files that are high and standard give HIGH then STANDARD. If no file matches any
     * level, the menu keeps its previous items. A null or empty file list only shows a parse-error
     * toast.
     */
    private void showClarityMenu(View anchor, VideoDetailsEntity videoDetails) {
        if (videoDetails != null && videoDetails.getMp4FileItemEntityList() != null &&
                !videoDetails.getMp4FileItemEntityList().isEmpty()) {
            boolean superClarity = false, highClarity = false, standardClarity = false;
            for (VideoFileItemEntity fileItemEntity : videoDetails.getMp4FileItemEntityList()) {
                if (fileItemEntity.isSuperClarity()) {
                    superClarity = true;
                } else if (fileItemEntity.isHighClarity()) {
                    highClarity = true;
                } else if (fileItemEntity.isStandardClarity()) {
                    standardClarity = true;
                }
            }
            // The seven branches cover every non-empty combination of the three flags.
            if (superClarity && highClarity && standardClarity) {
                clarityMenu.setMenuItems(MenuItemType.SUPER_CLARITY, MenuItemType.HIGH_CLARITY, MenuItemType.STANDARD_CLARITY);
            } else if (superClarity && highClarity) {
                clarityMenu.setMenuItems(MenuItemType.SUPER_CLARITY, MenuItemType.HIGH_CLARITY);
            } else if (highClarity && standardClarity) {
                clarityMenu.setMenuItems(MenuItemType.HIGH_CLARITY, MenuItemType.STANDARD_CLARITY);
            } else if (superClarity && standardClarity) {
                clarityMenu.setMenuItems(MenuItemType.SUPER_CLARITY, MenuItemType.STANDARD_CLARITY);
            } else if (superClarity) {
                clarityMenu.setMenuItems(MenuItemType.SUPER_CLARITY);
            } else if (highClarity) {
                clarityMenu.setMenuItems(MenuItemType.HIGH_CLARITY);
            } else if (standardClarity) {
                clarityMenu.setMenuItems(MenuItemType.STANDARD_CLARITY);
            }
            if (clarityMenu != null && !clarityMenu.isShowing()) {
                clarityMenu.showAtBottom(anchor);
            }
        } else {
            ToastUtil.show(MilalioApp.getAppContext(), R.string.video_file_url_parse_error);
        }
    }

    /**
     * 显示下载警告提示对话框
     */
    final void showDownloadWarnDialog(final String courseTitle, final int id, final String url, final String coverImageUrl, final int quality, final boolean autoPlay) {
        // A new dialog instance is built on each call, unlike warnDialog. Confirming downloads
        // with the given arguments and closes the more menu.
        MLAlertDialogFragment mlAlertDialogFragment = MLAlertDialogFragment.newInstance();
        mlAlertDialogFragment.setMessage(getString(R.string.video_download_network_warn_tips));
        mlAlertDialogFragment.setPositiveButton(getString(R.string.download), new MLAlertDialogFragment.MLAlertDialogClickListener() {
            @Override
            public void onClick(View view, DialogFragment dialog) {
                // dismissAllowingStateLoss lets the dialog close even after the activity's state
                // has been saved.
                dialog.dismissAllowingStateLoss();
                downloadVideo(courseTitle, id, url, coverImageUrl, quality, autoPlay);
                moreMenu.dismiss();
            }
        });
        mlAlertDialogFragment.setNegativeButton(getString(R.string.cancel), null);
        mlAlertDialogFragment.show(getSupportFragmentManager(), "dialog_network_warn_video_download");
    }

    private void shareVideo(VideoDetailsEntity details) {
        // The share link is the video base URL, a slash and the id; for example, id 42 gives
        // VIDEO_URL/42.
        String url = ApiUrls.VIDEO_URL + "/" + details.getId();
        moreMenu.setShareData(details.getTitle(), details.getContent(), details.getCoverUrl(),
                url, String.valueOf(13),
                String.valueOf(details.getId()), details.getTitle());
        // Each of the five share platforms is tagged with the same source string.
        HashMap<ShareSdkHelper.PlatformType, String> sourcePlatformMap = new HashMap<>();
        sourcePlatformMap.put(ShareSdkHelper.PlatformType.SIXIN, "video_share");
        sourcePlatformMap.put(ShareSdkHelper.PlatformType.WECHAT, "video_share");
        sourcePlatformMap.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "video_share");
        sourcePlatformMap.put(ShareSdkHelper.PlatformType.QQ, "video_share");
        sourcePlatformMap.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "video_share");
        moreMenu.setSourcePlatformMap(sourcePlatformMap);
        moreMenu.setShareId(String.valueOf(details.getId()));
    }

    /**
     * 配置视频详情数据
     *
     * @param autoPlay 是否自动播放视频
     */
    private void applyVideoDetails(VideoDetailsEntity videoDetails, boolean autoPlay) {
        // videoId is taken from the response and not from the request. Share data and menu items
        // are set before the download and report texts, which edit those items. The details and
        // bottom views are filled last, and the event lets the tab fragments refresh.
        this.videoDetails = videoDetails;
        videoId = videoDetails.getId();
        shareVideo(videoDetails);
        if (videoDetails.getUserDetailEntity() != null && videoDetails.getUserDetailEntity().getId() == UserManager.getUserId()) {
            moreMenu.setMenuItems(MenuItemType.DOWNLOAD, MenuItemType.REPORT);
        } else {
            moreMenu.setMenuItems(MenuItemType.DOWNLOAD, MenuItemType.REPORT);
        }
        // For downloadable videos the state is restored from the stored record, or -1 when none
        // exists. Otherwise the DOWNLOAD item is removed from the menu.
        if (videoDetails.isDownloadable()) {
            VideoDownloadRecord download = downloadManager.getRecord(videoId);
            if (download != null) {
                downloadState = download.getState();
                updateDownloadButton(downloadState);
            } else {
                downloadState = -1;
            }
        } else {
            moreMenu.removeMenuItem(MenuItemType.DOWNLOAD);
        }
        // The report text is changed only when the server marks the video as reported; otherwise
        // it keeps the text set by setMenuItems.
        reported = videoDetails.isReported();
        if (reported) {
            moreMenu.setMenuItemText(MenuItemType.REPORT, R.string.more_item_status_reported);
        }
        // Course branch. Guests get data without the autoplay flag. For logged-in users, autoPlay
        // plays on Wi-Fi or shows the warning. Otherwise the player is fed only when the play mode
        // is 1, either from the player or from the intent: an unpaid, non-free course gets data
        // only, and a paid or free one plays or warns.
        if (videoDetails.isCourse() && videoDetails.getCourseEntity() != null) {
            VideoCourseEntity course = videoDetails.getCourseEntity();
            setupTabs(course.hasCatalog(), autoPlay);
            if (UserManager.isGuest()) {
                playerView.setData(videoDetails);
            } else {
                if (autoPlay) {
                    if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                        playerView.setData(videoDetails, true);
                    } else {
                        showPlayWarnDialog(videoDetails, true);
                    }
                } else if (1 == playerView.getPlayMode() || 1 == videoPlayMode) {
                    if (!videoDetails.isPay() && !course.isFree()) {
                        playerView.setData(videoDetails);
                    } else if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                        playerView.setData(videoDetails, true);
                    } else {
                        showPlayWarnDialog(videoDetails, true);
                    }
                }
            }
        } else {
            // Non-course videos get no catalog tab. autoPlay only affects tab setup here, and the
            // payment check uses isPublicFree instead of the course's free flag.
            setupTabs(false, autoPlay);
            if (UserManager.isGuest()) {
                playerView.setData(videoDetails);
            } else {
                if (1 == playerView.getPlayMode() || 1 == videoPlayMode) {
                    if (!videoDetails.isPay() && !videoDetails.isPublicFree()) {
                        playerView.setData(videoDetails);
                    } else if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                        playerView.setData(videoDetails, true);
                    } else {
                        showPlayWarnDialog(videoDetails, true);
                    }
                }
            }
        }
        // Filled after the play decision, so it happens whichever branch ran above.
        detailsView.setData(videoDetails);
        bottomView.setData(videoDetails);
        EventBusUtils.post(EventMsg.VIDEO_DETAILS_TAB_UPDATE, videoDetails);
    }

    private void setupTabs(boolean hasCatalog, boolean isIndependent) {
        // The tabs are added only while the adapter holds at most the intro tab. For example, the
        // first load of a course with a catalog goes from 1 tab to 3 (intro, directory, comment),
        // and later loads add nothing.
        if (tabAdapter != null) {
            if (tabAdapter.getCount() <= 1) {
                if (hasCatalog) {
                    tabAdapter.addTab(VideoDirectoryFragment.class, getString(R.string.video_details_tab_directory));
                }
                tabAdapter.addTab(VideoCommentFragment.class, getString(R.string.video_details_tab_comment));
            }
            // isIndependent is the autoPlay flag; when it is true, setupTabPager leaves the pager
            // as it is.
            setupTabPager(hasCatalog, isIndependent);
        }
    }

    private void initData() {
        // The event bus, menus and tabs are set up before the extras are read and before loadVideo
        // runs, because applyVideoDetails uses moreMenu, clarityMenu and tabAdapter.
        EventBusUtils.register(this);
        initDownloadManager();
        initTabs();
        initShareMenu();
        initClarityMenu();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras default to id 0 and play mode 0.
            videoId = bundle.getInt("video_id", 0);
            videoItem = bundle.getParcelable("video_item_entity");
            videoPlayMode = bundle.getInt("video_play_mode", 0);
        }
        // With an item passed in, playback starts from the item right away in fill-screen mode
        // with the details views hidden, before the details request returns.
        if (videoItem != null) {
            hideViews();
            loadingView.dismiss();
            playerView.showFillScreen();
            videoId = videoItem.getId();
            playerView.setData(videoItem, true);
        }
        // Play mode 1 also opens the player filling the screen.
        if (1 == videoPlayMode) {
            playerView.showFillScreen();
        }
        // Retry reloads whatever videoId holds at that moment.
        loadingView.setRetryListener(new LoadingView.RetryListener() {
            @Override
            public void retryRequest() {
                loadVideo(videoId);
            }
        });
        // The response listener in requestVideoDetails dismisses this loading view.
        loadingView.showLoading();
        loadVideo(videoId);
    }

    private void updateDownloadButton(int status) {
        // States -1 and 2 show the download text; any other state shows the "look over" text.
        if (-1 == status || 2 == status) {
            moreMenu.setMenuItemText(MenuItemType.DOWNLOAD, R.string.more_item_download);
        } else {
            moreMenu.setMenuItemText(MenuItemType.DOWNLOAD, R.string.look_over);
        }
        // The state is written to the helper under the current videoId.
        downloadManager.updateState(videoId, status, false);
    }

    final void downloadVideo(String title, int id, String url, String coverImageUrl, int quality, boolean autoPlay) {
        // Shows a toast, hands the download to the helper, then marks the id as state 0. The menu
        // text changes only if the id is the video on screen.
        ToastUtil.showText(MilalioApp.getAppContext(), getString(R.string.video_download_toast_message));
        downloadManager.download(title, id, url, coverImageUrl, quality, autoPlay);
        onDownloadStateChanged(id, 0);
    }

    /**
     * 显示在线播放警告提示对话框
     *
     * @param videoDetails 视频详情数据
     */
    private void showPlayWarnDialog(final VideoDetailsEntity videoDetails, boolean checkDownloaded) {
        // applyVideoDetails passes true, so a downloaded copy plays directly with no dialog.
        // canPlay, hasNetWork and the catalog event pass false.
        if (checkDownloaded) {
            VideoDownloadRecord download = playerView.isExist(videoDetails.getId());
            if (download != null) {
                playerView.setData(download);
                return;
            }
        }
        // Playback is paused while the user decides.
        playerView.pause();
        if (warnDialog == null) {
            warnDialog = MLAlertDialogFragment.newInstance();
        }
        warnDialog.setMessage(getString(R.string.video_play_network_warn_tips));
        warnDialog.setPositiveButton(getString(R.string.play), new MLAlertDialogFragment.MLAlertDialogClickListener() {
            @Override
            public void onClick(View view, DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                // Clears the network-tips flag in NetworkUtils once the user agrees to play on
                // this network.
                NetworkUtils.setNetworkTips(false);
                // Even on this path a downloaded copy is preferred over streaming.
                VideoDownloadRecord download = playerView.isExist(videoDetails.getId());
                if (download != null) {
                    playerView.setData(download);
                } else {
                    playerView.setData(videoDetails, true);
                }
            }
        });
        warnDialog.setNegativeButton(getString(R.string.cancel), null);
        // Skips show when the reused fragment is already visible.
        if (!warnDialog.isVisible()) {
            warnDialog.show(getSupportFragmentManager(), "dialog_network_warn_video_play");
        }
    }

    /**
     * Skipped entirely when isIndependent is true. The line margin is 20 dp with a paging
     * indicator and 40 dp without. All pages are kept alive, and the last tab is selected; for
     * example, with 3 tabs that is index 2, the comment tab, and with the single intro tab it is
     * index 0.
     */
    private void setupTabPager(boolean hasPagingIndicator, boolean isIndependent) {
        if (!isIndependent) {
            if (hasPagingIndicator) {
                tabViewPager.setLineMargin(DensityUtil.dp2px(20.0F));
            } else {
                tabViewPager.setLineMargin(DensityUtil.dp2px(40.0F));
            }
            tabViewPager.setPagerAdapter(tabAdapter);
            int count = tabAdapter.getCount();
            tabViewPager.setOffscreenPageLimit(count);
            tabViewPager.getPager().setCurrentItem(count - 1);
            tabViewPager.updatePageIndicator();
        }
    }

    private void initDownloadManager() {
        downloadManager = new DownloadStatusHelper(this);
    }

    /**
     * 举报视频
     */
    final void reportVideo(int id) {
        // The server result is ignored; the toast, menu text and flag update immediately.
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_VIDEO, id, UserManager.getUserId(), new EmptyResponseListener());
        ToastUtil.show(MilalioApp.getAppContext(), R.string.report_success);
        moreMenu.setMenuItemText(MenuItemType.REPORT, R.string.reported);
        reported = true;
    }

    private void initShareMenu() {
        // Third-party share is shown only when the stored preference equals 1, and hidden for any
        // other value, including when it is absent.
        moreMenu = new MoreMenuPopup(mContext);
        moreMenu.setOnMenuItemClickListener(moreMenuListener);
        if (PreferenceUtil.getInt(MilalioApp.getAppContext(), "video_share_third_flag") == 1) {
            moreMenu.showThirdPartyShare();
        } else {
            moreMenu.hideThirdPartyShare();
        }
    }

    /**
     * 取消举报视频
     */
    final void cancelReport(int videoId) {
        // Works the same way as reportVideo: the UI is updated optimistically and the server
        // result is ignored.
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_VIDEO, videoId, new EmptyResponseListener<>());
        ToastUtil.show(MilalioApp.getAppContext(), R.string.cancel_report_success);
        moreMenu.setMenuItemText(MenuItemType.REPORT, R.string.report);
        reported = false;
    }

    private void initClarityMenu() {
        // Share layout and title are hidden, and all three clarity items are set as defaults.
        // showClarityMenu replaces them with the levels the video actually has.
        clarityMenu = new MoreMenuPopup(mContext);
        clarityMenu.hideShareLayout();
        clarityMenu.hideMenuTitle();
        clarityMenu.setMenuItems(MenuItemType.SUPER_CLARITY, MenuItemType.HIGH_CLARITY, MenuItemType.STANDARD_CLARITY);
        clarityMenu.setOnMenuItemClickListener(clarityMenuListener);
    }

    final void fetchCourseStatus(final int videoId) {
        // Parses is_buy and id as strings, defaulting to "0". Only a bought course whose id
        // differs from the given one triggers a details load for that id. For example,
        // {"is_buy":"1","id":"57"} with videoId 12 loads 57. Parse errors are caught and printed.
        showDialogLoading();
        ApiClient4.getInstance().getCourseStatus(videoId, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialogLoading();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int isBuy = Integer.parseInt(jsonObject.optString("is_buy", "0"));
                        if (1 == isBuy) {
                            int id = Integer.parseInt(jsonObject.optString("id", "0"));
                            if (id != videoId) {
                                requestVideoDetails(id, false, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化分页
     */
    private void initTabs() {
        // The three lists run in parallel by index: one intro title, one fragment class and one
        // empty bundle. setupTabPager(true, false) then applies the 20 dp margin and selects index
        // 0.
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.video_details_tab_intro));
        List<Class<?>> fragmentClasses = new ArrayList<Class<?>>(titles.size());
        fragmentClasses.add(VideoIntroFragment.class);
        List<Bundle> bundles = new ArrayList<Bundle>(titles.size());
        bundles.add(new Bundle());
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragmentClasses, bundles);
        setupTabPager(true, false);
    }

    private void fetchPlayStatistic(int videoId) {
        // Sends the play-count request. errno defaults to "-100" when absent, and the "video_play"
        // tracking event fires only when errno is 1.
        ApiClient4.getInstance().addPlayCount(videoId, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = Integer.parseInt(jsonObject.optString("errno", "-100"));
                        if (1 == code) {
                            onEvent("video_play");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    final void fetchCatalog(int courseId) {
        // The loading dialog is dismissed for any status, and only status 1 starts playback of the
        // current details.
        showDialogLoading();
        WalletNavigator.request(courseId, new WalletNavigator.DataDrawCallBack() {
            @Override
            public void onDataCallback(int status) {
                dismissDialogLoading();
                if (1 == status) {
                    playerView.start(videoDetails);
                }
            }
        });
    }

    public void listenPhoneState(){
        // Registers for call-state changes; onDestroy unregisters the same listener.
        callStateListener = new CallStateListener();
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public boolean canPlay() {
        if (!UserManager.needLogin(this)) {
            if (videoDetails == null) {
                VideoDownloadRecord download = playerView.isExist(videoId);
                if (download != null) {
                    playerView.start(download);
                    return true;
                } else {
                    boolean networkConnected = NetworkUtils.isConnected(MilalioApp.getAppContext());
                    if (!networkConnected) {
                        ToastUtil.show(MilalioApp.getAppContext(), R.string.network_not_connected_tips);
                    }
                }
            } else {
                if (videoDetails.isCourse() && videoDetails.getCourseEntity() != null) {
                    VideoCourseEntity course = videoDetails.getCourseEntity();
                    // Course access comes from the video's own pay flag or the course's free flag;
                    // otherwise the add-course dialog shows the course title and price.
                    if (videoDetails.isPay() || course.isFree()) {
                        if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                            playerView.start(videoDetails);
                            return true;
                        } else {
                            showPlayWarnDialog(videoDetails, false);
                        }
                    } else {
                        showAddCourseDialog(videoDetails.getId(), course.getTitle(), course.getPrice());
                    }
                } else {
                    // Non-course videos use isPublicFree, and the dialog shows the video's own
                    // title and price.
                    if (videoDetails.isPay() || videoDetails.isPublicFree()) {
                        if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                            playerView.start(videoDetails);
                            return true;
                        } else {
                            showPlayWarnDialog(videoDetails, false);
                        }
                    } else {
                        showAddCourseDialog(videoDetails.getId(), videoDetails.getTitle(), videoDetails.getPrice());
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return playerView.dispatchKeyEvent(event);
    }

    @Override
    public boolean hasNetWork() {
        if (videoDetails != null) {
            boolean networkConnected = NetworkUtils.isConnected(MilalioApp.getAppContext());
            if (!networkConnected) {
                return false;
            } else {
                if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                    return true;
                } else {
                    showPlayWarnDialog(videoDetails, false);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void hideViews() {
        dragLayout.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);
        tabViewPager.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        onFinish(playerView.getPlayMode());
    }

    @Override
    public void onCourseChanged(int videoId) {
        if (videoDetails != null) {
            VideoCourseEntity course = videoDetails.getCourseEntity();
            if (course != null) {
                if (course.isFree() || videoDetails.isPay()) {
                    if (videoId != this.videoId) {
                        requestVideoDetails(videoId, true, false);
                    }
                } else {
                    ToastUtil.show(MilalioApp.getAppContext(), R.string.video_not_pay_tips);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the callbacks and initData run, since initData uses the
        // loading, player and tab views. Phone listening starts last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        playerView = (YYPlayerView) findViewById(R.id.view_player);
        dragLayout = (DragLinearLayout) findViewById(R.id.drag_layout);
        detailsView = (VideoDetailsView) findViewById(R.id.view_video_details);
        tabViewPager = (CommonTabViewPager) findViewById(R.id.common_tab_view_pager);
        bottomView = (VideoDetailsBottomView) findViewById(R.id.view_video_details_bottom);
        loadingView = (LoadingView) findViewById(R.id.view_loading);
        playerView.setPlayerViewCallback(this);
        playerView.setCheckVideoStatus(this);
        playerView.setPlayerViewTitleOption(new YYPlayerView.PlayerViewTitleOption() {
            @Override
            public void onShareClick(View v) {
                showMoreMenu(v);
            }

            @Override
            public void onClarityClick(View v) {
                showClarityMenu(v, videoDetails);
            }
        });
        detailsView.setOnVideoActionListener(new VideoDetailsView.OnVideoActionListener() {
            @Override
            public void onDownloadClick() {
                // Downloads use the video title here, not the course title used by the more menu.
                // An empty converted URL does nothing.
                String url = Mp4UrlUtil.getMp4Url(videoDetails.getDefaultMp4FileItemEntityUrl(), videoDetails.getDefaultMp4FileItemEntityQuality());
                if (!TextUtils.isEmpty(url)) {
                    int quality = videoDetails.getDefaultVideoFileItemEntity().getQuality();
                    if (-1 == downloadState || 2 == downloadState) {
                        if (!NetworkUtils.isConnected(MilalioApp.getAppContext())) {
                            ToastUtil.show(MilalioApp.getAppContext(), R.string.network_not_connected_tips);
                        } else if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                            downloadVideo(videoDetails.getTitle(), videoId, url, videoDetails.getCoverUrl(), quality, false);
                        } else {
                            String realUrl = videoDetails.getDefaultVideoFileItemEntity().getPlayUrl();
                            showDownloadWarnDialog(videoDetails.getTitle(), videoId, realUrl, videoDetails.getCoverUrl(), quality, false);
                        }
                    } else {
                        // An existing download record hands the details to the player without the
                        // autoplay flag.
                        playerView.setData(videoDetails);
                    }
                }
            }

            @Override
            public void onCollectClick() {
                // The flag is inverted from the current state, and local state and the view change
                // only once the response arrives.
                boolean addFavorite = !videoDetails.isChecked();
                final boolean postFavorite = addFavorite;
                ApiClient4.getInstance().collectVideo(addFavorite, videoDetails.getId(), new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        videoDetails.setChecked(postFavorite);
                        detailsView.setChecked(postFavorite);
                        ToastUtil.show(MilalioApp.getAppContext(), R.string.request_success);
                    }
                });
            }

            @Override
            public void onStaffClick() {
                // Pauses first. A logged-in user viewing an unpaid, non-free course gets the
                // add-course dialog; guests, non-course videos and paid or free courses open the
                // staff screen.
                playerView.pause();
                if (!UserManager.isGuest() && videoDetails != null && videoDetails.getCourseEntity() != null) {
                    VideoCourseEntity courseEntity = videoDetails.getCourseEntity();
                    if (!videoDetails.isPay() && !courseEntity.isFree()) {
                        showAddCourseDialog(videoDetails.getId(), courseEntity.getTitle(), courseEntity.getPrice());
                    } else {
                        VideoDetailsActivity.this.startActivity(StaffActivity.createIntent(VideoDetailsActivity.this, videoDetails));
                    }
                } else {
                    VideoDetailsActivity.this.startActivity(StaffActivity.createIntent(VideoDetailsActivity.this, videoDetails));
                }
            }

            @Override
            public void onTopicClick(TopicEntity topicEntity) {
                // Logged-in users with loaded details open the topic. Otherwise login is launched
                // only if needLogin reports it is required.
                if (!UserManager.isGuest() && videoDetails !=null) {
                    startActivity(TopicDetailActivity.createIntent(VideoDetailsActivity.this, topicEntity.getId()));
                }else{
                    if(UserManager.needLogin(VideoDetailsActivity.this)){
                        UserManager.toLogin(VideoDetailsActivity.this);
                    }
                }
            }
        });
        initData();
        listenPhoneState();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the event bus and the phone listener, then releases the player and clears
        // its status callback.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (callStateListener != null) {
            TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            manager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        playerView.onDestroy();
        playerView.setCheckVideoStatus(null);
    }

    @Override
    public void onError(int playState, String message) {

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Messages are dispatched on their type. Event types 1353 and 1354 carry a
        // VideoChildCatalogEntity, the cache-delete event carries a download id string, and 1400
        // and 1356 carry no payload that is read here.
        if (msg != null) {
            switch (msg.getType()) {
                // Needs login, loaded course details and a network connection. An unpaid, non-free
                // course shows the add-course dialog. A different child id loads that lesson with
                // autoplay. The same id starts playback only if the player is not already playing.
                case 1353:
                    Object object = msg.getMessage();
                    if (object instanceof VideoChildCatalogEntity) {
                        VideoChildCatalogEntity childCatalogEntity = (VideoChildCatalogEntity) object;
                        int childId = childCatalogEntity.getVideoId();
                        if (!UserManager.needLogin(this)) {
                            if (videoDetails != null && videoDetails.getCourseEntity() != null) {
                                if (NetworkUtils.isConnected(MilalioApp.getAppContext())) {
                                    VideoCourseEntity courseEntity = videoDetails.getCourseEntity();
                                    if (!courseEntity.isFree() && !videoDetails.isPay()) {
                                        showAddCourseDialog(videoDetails.getId(), courseEntity.getTitle(), courseEntity.getPrice());
                                    } else if (videoId != childId) {
                                        // videoId is changed before the response arrives, so a
                                        // second tap on the same lesson reaches the same-id
                                        // branch.
                                        videoId = childId;
                                        showDialogLoading();
                                        requestVideoDetails(childId, true, false);
                                    } else {
                                        if (!playerView.isPlaying()) {
                                            if (NetworkUtils.isWifi(MilalioApp.getAppContext())) {
                                                playerView.setData(videoDetails, true);
                                            } else {
                                                showPlayWarnDialog(videoDetails, false);
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtil.show(MilalioApp.getAppContext(), R.string.network_not_connected_tips);
                                }
                            }
                        }
                    }
                    break;
                // catalogRequested is set even when the add-course dialog is shown, and only a
                // later details response clears it. Accessible courses load the child with
                // scroll-to-top and no autoplay.
                case 1354:
                    object = msg.getMessage();
                    if (object instanceof VideoChildCatalogEntity) {
                        VideoChildCatalogEntity childCatalogEntity = (VideoChildCatalogEntity) object;
                        int childId = childCatalogEntity.getVideoId();
                        if (!UserManager.needLogin(this)) {
                            if (videoDetails != null && videoDetails.getCourseEntity() != null) {
                                catalogRequested = true;
                                VideoCourseEntity courseEntity = videoDetails.getCourseEntity();
                                if (videoDetails.isPay() || courseEntity.isFree()) {
                                    if (NetworkUtils.isConnected(MilalioApp.getAppContext())) {
                                        showDialogLoading();
                                        requestVideoDetails(childId, false, true);
                                    } else {
                                        ToastUtil.show(MilalioApp.getAppContext(), R.string.network_not_connected_tips);
                                    }
                                } else {
                                    showAddCourseDialog(videoDetails.getId(), courseEntity.getTitle(), courseEntity.getPrice());
                                }
                            }
                        }
                    }
                    break;
                case EventMsg.VIDEO_CACHE_DELETE_SUCCESS:
                    object = msg.getMessage();
                    if (object instanceof String) {
                        // The message is the download id as text. It is parsed to an int and reset
                        // to state -1, and a non-numeric value is caught and printed.
                        String strDownloadId = (String) object;
                        try {
                            int courseId = Integer.parseInt(strDownloadId);
                            onDownloadStateChanged(courseId, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1400:
                    // Marks the pay state as 1 and reloads the current video with the loading view
                    // shown.
                    UserManager.setPayState(1);
                    loadingView.showLoading();
                    loadVideo(videoId);
                    break;
                case 1356:
                    // Selects the last tab when the adapter has any.
                    if (tabAdapter != null && tabAdapter.getCount() > 0) {
                        tabViewPager.getPager().setCurrentItem(tabAdapter.getCount() - 1);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFinish(int playState) {
        // Only play state 1 closes the activity; other states leave it open.
        if (1 == playState) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Pauses playback before the player's own onPause.
        super.onPause();
        playerView.pause();
        playerView.onPause();
    }

    @Override
    public void onPrepared() {
        // The tracking event carries the id, and the play-count request may fire a second
        // "video_play" event.
        onEvent("video_play", String.valueOf(videoId));
        fetchPlayStatistic(videoId);
    }

    @Override
    public void onQualityChanged(int quality) {
        if (videoDetails != null) {
            List<VideoFileItemEntity> fileItemEntityList = videoDetails.getMp4FileItemEntityList();
            if (fileItemEntityList != null && !fileItemEntityList.isEmpty()) {
                for (VideoFileItemEntity fileItemEntity : fileItemEntityList) {
                    if (quality == fileItemEntity.getQuality()) {
                        videoDetails.setDefaultVideoFileItemEntity(fileItemEntity);
                        playerView.setData(videoDetails, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
        // Tracks the detail screen under the current videoId, which initData has already set
        // during onCreate.
        trackNextLevel(new TrackEvent("video_detail", String.valueOf(videoId)));
    }

    @Override
    public void restoreViews() {
        dragLayout.setVisibility(View.VISIBLE);
        detailsView.setVisibility(View.VISIBLE);
        tabViewPager.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

}
