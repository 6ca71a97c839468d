/*
 * Shows the preview page of a live session before it starts, using the LiveDetailEntity passed in
 * the launching intent. onCreate binds the views and builds a LiveForeShowPresenter, which reports
 * back through the InterviewFileView callbacks: showProgress fills the header, loads the preview
 * page and starts the countdown, and onEnterLive adds slide images. The owner of the session gets
 * buttons to start a video or voice broadcast, which first need camera and microphone permission,
 * or to add slides through the photo picker. The embedded WebView receives the "Milalio"
 * JavaScript bridge only on pages from the session's own host, and its videos pause and resume
 * with the activity.
 */
package net.milalio.milalio.businese.media.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.BundleHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.interview.InterviewFileView;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MilalioWebView;
import net.milalio.milalio.view.TagView;
import net.milalio.milalio.view.UserTitleFocusView;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class LiveForeShowActivity extends BaseActivity2 implements InterviewFileView {
    // defines changeVideoState(play) in the page to play or pause all <video> elements
    private static final String VIDEO_STATE_FUNCTION_JS = "function changeVideoState(play){\n   var video= document.getElementsByTagName(\"video\");\n   if(video.length>0){\n      for (var i = 0;i<video.length;i++){\n          if (play){\n              video[i].play();\n          }else{\n              video[i].pause();\n          }\n        }\n    }\n}";

    @BindView(R.id.m_user_title_view)
    UserTitleFocusView mUserTitleView;
    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_alert)
    TextView mTvAlert;
    @BindView(R.id.m_tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_lable)
    TagView tvLable;
    @BindView(R.id.m_web_content)
    WebView mWebContent;
    @BindView(R.id.m_ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.m_user_line)
    LineView mUserLine;
    @BindView(R.id.m_root_view)
    ScrollView mRootView;
    @BindView(R.id.loadingview)
    LoadingView loadingview;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.ll_timer)
    LinearLayout llTimer;

    /**
     * Shared with the presenter and handed on to LiverDetailActivity, so the changes made here
     * (setFrom, slides added to getPptList) travel with it; it stays null if the intent extras
     * lacked "BUNDLE_DATA".
     */
    private LiveDetailEntity liveDetail;
    private LiveForeShowPresenter presenter;
    /**
     * Kept as a field so PageFinishWebViewClient can attach this same bridge object again after a
     * navigation.
     */
    private MilalioWebView.CommonJsInterface mJsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_liveforeshow);
        ButterKnife.bind(this);
        // Has to run after ButterKnife.bind, because it reads the bound views straight away.
        initData();
    }

    @Override
    protected void initNavigationBar(NavigationBar bar) {
        super.initNavigationBar(bar);
        bar.setTitle(R.string.video_live_preview);
        bar.setRightIcon(R.mipmap.live_icon_share);
        bar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(TrackUtils.buildEventName("share"));
                LiveShareUtils.showShareDialog(v, getSupportFragmentManager(), liveDetail);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on initData having set liveDetail and presenter. A session already live is
        // resumed before the presenter is unpaused and refreshed.
        if (liveDetail.underLive()) {
            presenter.resumeLive();
        }
        presenter.paused = false;
        presenter.refreshData();
        setVideoPlaying(true);
        // Any orientation other than landscape is forced back to portrait whenever the page comes
        // to the front again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sends the script that defines changeVideoState before calling it each time, so the call also
     * works after the page has reloaded or navigated and lost the earlier definition. For example,
     * onPause runs changeVideoState(false).
     */
    private void setVideoPlaying(boolean play) {
        String js = "changeVideoState(" + play + ")";
        // evaluateJavascript exists from KITKAT on; older systems run the same two scripts as
        // "javascript:" URLs, in the same order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.evaluateJavascript(VIDEO_STATE_FUNCTION_JS, null);
            mWebContent.evaluateJavascript(js, null);
        } else {
            mWebContent.loadUrl("javascript:" + VIDEO_STATE_FUNCTION_JS);
            mWebContent.loadUrl("javascript:" + js);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVideoPlaying(false);
    }

    private void initData() {
        // The layout must give the bottom bar a GradientDrawable background, otherwise this cast
        // throws; recolouring it keeps the bar's shape.
        GradientDrawable gradientDrawable = (GradientDrawable) mLlBottom.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.gray_70_2C2E32));
        loadingview.setBgColor(Color.WHITE);
        loadingview.showLoading();
        liveDetail = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        if (liveDetail != null) {
            // The presenter, the web settings and the page-view event are set up only when a
            // detail entity arrived. The page itself is loaded later in showProgress.
            presenter = new LiveForeShowPresenter(this, this, liveDetail);
            presenter.start();
            initWebSettings();
            onJump(getPageName());
        }
    }

    @Override
    public String getPageName() {
        // For a session whose id is 42, buildPageName receives "live/42/preview".
        return TrackUtils.buildPageName("live/" + liveDetail.getId() + "/preview");
    }

    private void initWebSettings() {
        LogUtils.v("dev", " test jsInterface initWebViewSetting 888");
        WebSettings settings = mWebContent.getSettings();
        // Appends ";milalio/" plus the version name, so loaded pages see the app version in the
        // user agent.
        String userAgent = settings.getUserAgentString() + ";milalio/" + AppInfoUtil.getVersionName(getApplicationContext());
        settings.setUserAgentString(userAgent);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // Tablets keep the normal layout; other devices reflow text into narrow columns.
        settings.setLayoutAlgorithm(DeviceUtils.isTablet() ? WebSettings.LayoutAlgorithm.NORMAL
                : WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        // The bridge is built with this activity as its context.
        mJsInterface = new MilalioWebView.CommonJsInterface(this);
        // The "Milalio" bridge is exposed to the first page here. PageFinishWebViewClient then
        // adds or removes it on each navigation.
        mWebContent.addJavascriptInterface(mJsInterface, "Milalio");
        // Setting this client is what applies the host check on later navigations and hides the
        // loading view.
        mWebContent.setWebViewClient(new PageFinishWebViewClient());
        if (DeviceUtils.isTestEnv()) {
            // always allow mixed content
            mWebContent.getSettings().setMixedContentMode(0);
        }
    }

    /**
     * Gives the "Milalio" bridge only to http or https pages on the same host as liveDetail's
     * web url. It hides the loading view when a page finishes.
     */
    public class PageFinishWebViewClient extends com.tencent.smtt.sdk.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // A page from another host, or any non-http scheme, loses the bridge before it loads.
            if (isLiveWebHost(url) && mJsInterface != null) {
                view.addJavascriptInterface(mJsInterface, "Milalio");
            } else {
                view.removeJavascriptInterface("Milalio");
            }
            // Loads the URL directly in the same view and returns false, so the navigation stays
            // in this WebView.
            view.loadUrl(url);
            return false;
        }

        private boolean isLiveWebHost(String url) {
            String base = liveDetail != null ? liveDetail.getWebUrl() : null;
            if (base == null || url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Links with no host, and schemes such as file or javascript, never count as the
            // session's host.
            if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            // Hosts are compared without regard to case, so an upper-case host on the same server
            // still matches; the path and port are ignored.
            return host.equalsIgnoreCase(Uri.parse(base).getHost());
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including later navigations; it ends the loading state
            // started in initData.
            loadingview.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clients are detached before destroy so no callbacks reach the finished activity, and
        // the field is nulled so later code can see the view is gone.
        presenter.release();
        if (mWebContent != null) {
            mWebContent.stopLoading();
            mWebContent.setWebChromeClient(null);
            mWebContent.setWebViewClient(null);
            mWebContent.destroy();
            mWebContent = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 13 is the one the slide button passes to the photo picker. Only a
            // non-empty selection is handed to the presenter.
            if (requestCode == 13) {
                ArrayList selectPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (selectPhotos != null && !selectPhotos.isEmpty()) {
                    presenter.addPhotos(selectPhotos);
                }
            }
        }
    }

    @OnClick({R.id.m_iv_video, R.id.m_iv_voice, R.id.m_iv_ppt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_iv_video:
                // 直播
                liveDetail.setFrom(1);
                // Both broadcast buttons differ only in the mode written to liveDetail before the
                // permission check.
                requestPermissionsAndGoLive();
                break;
            case R.id.m_iv_voice:
                // 语音直播
                liveDetail.setFrom(2);
                requestPermissionsAndGoLive();
                break;
            case R.id.m_iv_ppt:
                // 添加ppt
                int count = liveDetail.getPptList().size();
                // At most 50 slides in total: with 12 already in getPptList the picker allows 38
                // more; with 50 it gets 0.
                int maxPhoto = 50 - count;
                PhotoPickerIntent photoIntent = new PhotoPickerIntent(mContext);
                photoIntent.setMaxCount(maxPhoto);
                mContext.startActivityForResult(photoIntent, 13);
                break;
        }

    }

    private void requestPermissionsAndGoLive() {
        RxPermissions rxPermissions = new RxPermissions(mContext);
        // RxPermissions emits one Boolean, which is true only if both the microphone and the
        // camera were granted.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean granted) throws Exception {
                                   if (granted) {
                                       ActivityNavigator.startActivity(mContext, LiverDetailActivity.class,
                                               new BundleHelper().putParcelable("BUNDLE_DATA", liveDetail).getBundle());
                                       // Leaves this preview through onBackPressed, which also
                                       // calls presenter.leaveLive before the activity closes.
                                       onBackPressed();
                                   } else {
                                       // Both a refusal and an error in the request show the same
                                       // permission dialog.
                                       DialogUtils.showPermissionDialog(mContext, getString(R.string.permission_camera_voice_tip), false);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                                   DialogUtils.showPermissionDialog(mContext, getString(R.string.permission_camera_voice_tip), false);
                               }
                           }
                );
    }

    @Override
    public void showProgress() {
        mUserTitleView.setUserData(liveDetail.getUser());
        mTvTitle.setText(liveDetail.getTitle());
        // The times are multiplied by 1000L, so the product is computed as a long.
        mTvTime.setText(DateUtils.formatTimeRange(liveDetail.getStartTime() * 1000L, liveDetail.getEndTime() * 1000L));
        tvLable.setCaseData(liveDetail.getTopicList());
        // 加载预览信息
        mWebContent.loadUrl(liveDetail.getWebUrl());
        presenter.bindAlertView(mTvAlert);
        // The session owner sees the bottom broadcast bar; other viewers see the author header,
        // the divider line and the time range instead.
        boolean isSelf = AccountUtil.getUserId() == liveDetail.getUser().getId();
        mLlBottom.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        mUserTitleView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mUserLine.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mTvTime.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // An owner still loses the bottom bar when the session is not a normal live.
        if (isSelf && !liveDetail.isNormalLive()) {
            mLlBottom.setVisibility(View.GONE);
        }
        // A countdown of 0 hides the timer and uses the other time colour.
        llTimer.setVisibility(liveDetail.getCountdown() != 0 ? View.VISIBLE : View.GONE);
        mTvTime.setTextColor(getResources().getColor(
                liveDetail.getCountdown() != 0 ? R.color.font_color_8c8c93 : R.color.font_color_007eff));
        if (liveDetail.getCountdown() != 0) {
            // Ticks start one second after subscribing and stop when the activity is destroyed.
            Observable.interval(1, TimeUnit.SECONDS)
                    .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .takeWhile(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            // takeWhile lets ticks 0 through countdown pass, then completes. With
                            // a countdown of 5, ticks 0..5 go through and tick 6 ends the stream.
                            return aLong <= liveDetail.getCountdown();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Remaining time is countdown minus the tick: with a countdown of 5,
                            // tick 0 shows 5 and tick 5 shows 0.
                            long time = liveDetail.getCountdown() - aLong;
                            if (time >= 0) {
                                DateUtils.showCountDown(tvCountDown, time);
                            }
                        }
                    });
        }

    }

    @Override
    public void showFiles(List<FileEntity> fileList) {
        // For the session owner this callback skips the preview: it sets mode 3, opens
        // LiverDetailActivity and leaves through onBackPressed.
        if (liveDetail.getUser().getId() == AccountUtil.getUserId()) {
            // 医生自己
            liveDetail.setFrom(3);
            ActivityNavigator.startActivity(mContext, LiverDetailActivity.class,
                    new BundleHelper().putParcelable("BUNDLE_DATA", liveDetail).getBundle());
            onBackPressed();
        }
    }

    @Override
    public void onEnterLive(EnterLiveResult info) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Turns the image string of the entered session's slides into FileEntity items. Adding
        // them to getPptList lowers the number the slide picker allows.
        List<FileEntity> list = FileEntity.str2fileList(info.getPPT().getImages());
        liveDetail.getPptList().addAll(list);
    }

    @Override
    public void hideProgress() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Tells the user that the connection is still being made.
        ToastUtils.show(this, getString(R.string.notice_pomelo_is_connecting));
    }

    @Override
    public void showUsers(List<LiveUserEntity> users) {

    }

    @Override
    public void showState(int state) {

    }

    @Override
    public void showStateFlag(int state, boolean online) {

    }

    @Override
    public void setLoading(boolean visible) {
        // Any setLoading call, whatever the value of visible, leaves the live session.
        presenter.leaveLive();
    }

    @Override
    public void onBackPressed() {
        // Leaves the live session before the activity finishes, on the back key and whenever this
        // screen hands off to LiverDetailActivity.
        presenter.leaveLive();
        super.onBackPressed();
    }

    @Override
    public void onLiveStart() {
        // Pushing starts as soon as the presenter reports that the live session began.
        presenter.startPush();
    }

    @Override
    public void onLiveStop() {

    }

    @Override
    public void onLiveEnd() {

    }

}
