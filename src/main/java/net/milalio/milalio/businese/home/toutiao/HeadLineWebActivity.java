/*
 * Shows one headline article in a web view with comment, like and share buttons, and a more-menu
 * for reporting or deleting it. onCreate reads the article or its hash from the intent, sets up
 * the web view and renders whatever the intent carried. Every onResume then fetches the detail
 * again by hash and renders it again through updateViews. The pageLoaded flag makes only the first
 * render load the page URL; later renders refresh counts and post change events. htmlContent holds
 * script that the page-finished callback appends to the body, and likes, reports and deletions
 * change the shared headLine entity in place.
 */
package net.milalio.milalio.businese.home.toutiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.businese.home.toutiao.api.HeadlineApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.TaskDoneEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.sharesdk.moremenu.MenuItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.sharesdk.moremenu.MoreMenuHelper;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Implements the share refresh delegate, so the share sheet can ask this screen to reload its page
 * through onMenuRefresh.
 */
public class HeadLineWebActivity extends NavigationActivity implements ShareContentParams.IRefreshDelegate {
    private static final String TAG = HeadLineWebActivity.class.getSimpleName();

    @BindView(R.id.web_content)
    CustomWebView mWebContent;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @BindView(R.id.ll_like)
    LinearLayout mLlLike;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.progress_par)
    ProgressBar mProgressPar;
    @BindView(R.id.iv_like_num)
    ImageView mIvLike;

    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    /**
     * Current article: null until it arrives with the intent or from a successful fetch. Several
     * handlers check it for null before use.
     */
    private NewsEntity headLine;
    /**
     * Article key, set once in initIntentData and used for fetching, task tracking, event names
     * and the page name.
     */
    private String hash;
    /**
     * Script text from the latest render, appended to the page body when loading finishes; when it
     * is empty or null nothing is appended.
     */
    private String htmlContent;
    /**
     * Set by the first render that passes the article and hash guard; after that, updateViews
     * never calls loadUrl again.
     */
    private boolean pageLoaded;
    /**
     * Starts true and is cleared on the first scroll event, so the task-done request goes out at
     * most once per activity instance.
     */
    private boolean pendingScrollTrack = true;
    MoreMenuHelper moreMenuHelper;

    /**
     * Handles more-menu picks. The network check comes first, and once the article is reported
     * every item, delete included, is ignored. Each branch also stops when AccountUtil.isVisitor
     * returns true for its tracking name.
     */
    private MenuItemListAdapter.OnMenuItemClickListener menuItemClickListener
            = new MenuItemListAdapter.OnMenuItemClickListener() {

        @Override
        public void onItemClick(TextView view, MenuItemEntity item) {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.showToast(mContext, R.string.network_not_connected_tips);
                return;
            }

            if (headLine.isReported()) {
                return;
            }

            switch (item.getItemType()) {
                case REPORT:
                    String reportTrackName = TrackUtils.buildTrackName("inform");
                    if (AccountUtil.isVisitor(mContext, reportTrackName)) {
                        return;
                    }
                    setFrom(reportTrackName);
                    Intent intent = new Intent(mContext, HeadLineReportActivity.class);
                    intent.putExtra("hash", headLine.getHash());
                    // Request code 1 is matched in onActivityResult, which marks the article
                    // reported.
                    startActivityForResult(intent, 1);
                    break;
                case DELETE:
                    String deleteTrackName = TrackUtils.buildTrackName("delete");
                    if (AccountUtil.isVisitor(mContext, deleteTrackName)) {
                        return;
                    }
                    onEvent(deleteTrackName);
                    showDeleteDialog();
                    break;

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initViews may call loadUrl through updateViews, so the web settings
        // and clients are installed before it. onJump uses getPageName, which needs the hash read
        // by initIntentData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line_web);
        ButterKnife.bind(this);

        initIntentData();
        configureWebSettings();
        initViews();

        moreMenuHelper = new MoreMenuHelper(this);
        moreMenuHelper.setOnMenuItemClickListener(menuItemClickListener);

        onJump(getPageName());
    }

    @Override
    protected void onResume() {
        // Refetches on every resume, including the one right after onCreate, so each return to
        // this screen refreshes counts and like state.
        super.onResume();

        if (NetworkUtils.isNetworkConnected(mContext)) {
            loadHeadLine();
        } else {
            // Offline, the error state is shown instead; its retry button leads back to
            // loadHeadLine.
            mLoadingView.show(LoadingView.LoadingType.NETWORK_SERVER_ERROR);
        }
    }

    /**
     * Fetches the detail by hash. On success it replaces headLine, hides the loading view, renders
     * again and adds REPORT to the menu, plus DELETE when isCanDelete holds; this happens on each
     * successful fetch. A non-success response changes nothing, and a Volley error only hides the
     * loading view.
     */
    private void loadHeadLine() {
        HeadlineApi.fetchDetail(hash, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity<NewsEntity>) response);
            }

            private void handleResponse(BaseEntity<NewsEntity> newsEntityBaseEntity) {

                // Stops once the activity is finishing, so a late response does not touch views.
                if (isFinishing()) {
                    return;
                }

                if (newsEntityBaseEntity.isSuccess()) {
                    headLine = newsEntityBaseEntity.getData();
                    mLoadingView.dismiss();
                    updateViews();

                    moreMenuHelper.addMenuItem(MenuItemType.REPORT);
                    if (headLine.isCanDelete()) {
                        moreMenuHelper.addMenuItem(MenuItemType.DELETE);
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.dismiss();
            }
        });
    }

    /**
     * Prefers the parcelable "news" extra, which lets updateViews render at once. Otherwise only
     * the "hash" extra is known, and the screen waits for the fetch.
     */
    private void initIntentData() {
        headLine = getIntent().getParcelableExtra("news");
        if (headLine != null) {
            hash = headLine.getHash();
        } else {
            hash = getIntent().getStringExtra("hash");
        }
    }

    private void initViews() {
        // The bar starts at 70; onProgressChanged maps page progress into the remaining 70 to 100
        // range.
        mProgressPar.setProgress(70);

        updateViews();

        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fetches again directly, without checking the network first.
                loadHeadLine();
            }
        });
    }

    /**
     * Does nothing without an article or with an empty hash. Counts are shown only when the
     * counter entity exists, and on renders after the first it also broadcasts the refreshed
     * article and a comment count change. Example: the intent carries the article, so onCreate
     * loads the URL; the onResume fetch then succeeds and only updates counts, events and the like
     * icon.
     */
    private void updateViews() {
        if (headLine == null || TextUtils.isEmpty(headLine.getHash())) {
            return;
        }

        if (headLine.getCounterEntity() != null) {
            mTvCommentCount.setText(String.valueOf(headLine.getCounterEntity().getComment()));
            mTvLikeCount.setText(String.valueOf(headLine.getCounterEntity().getLikeCount()));
            if (pageLoaded) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESH_TOUTIAO_COMMENT, headLine));
                // 1280 and 1 are passed as they stand; the hash's hashCode identifies the item.
                CountChangeManager.postCountChange(EventMsg.CHANGE_COMMENT_COUNT, new CountChangeManager.CountEvent(1280, hash.hashCode(), 1));
            }
        }
        // Set before loadUrl, so onPageFinished sees the script from this render.
        htmlContent = headLine.getScript();

        if (!pageLoaded) {
            String loadUrl = prepareUrl(headLine.getShowedUrl());
            mWebContent.loadUrl(loadUrl);
        }
        pageLoaded = true;

        mIvLike.setImageResource(headLine.isHasLiked() ? R.drawable.icon_fav_pressed : R.drawable.icon_fav_normal);
    }

    /**
     * Must run before any loadUrl, because it installs the clients that drive the progress bar,
     * the title and the script injection.
     */
    private void configureWebSettings() {
        WebSettings webSettings = mWebContent.getSettings();

        String userAgent = webSettings.getUserAgentString();
        // The app version name is appended to the default user agent, after " milalio/".
        String newUserAgent = userAgent.concat(" milalio/" + AppInfoUtil.getVersionName(this));
        webSettings.setUserAgentString(newUserAgent);

        webSettings.setAppCacheEnabled(true);
        // The cache mode is chosen once, from connectivity at setup: normal loading online, cached
        // copies first when offline.
        if (NetworkUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        if (DeviceUtils.isTablet()) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebContent.setWebChromeClient(chromeClient);
        mWebContent.setWebViewClient(webViewClient);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        //add onScrollChangeListener, trigger track task_done on the first scroll.
        mWebContent.setOnScrollChangeListener(new CustomWebView.OnScrollListener() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Only the first scroll sends the request; later scrolls find the flag cleared.
                if (pendingScrollTrack) {
                    trackTaskDone();
                    pendingScrollTrack = false;
                }
            }
        });
    }

    /**
     * Reports task "task_204" with 51 and the hash. A non-success response is turned into an
     * exception so that it reaches the error consumer, which only prints the trace. The success
     * consumer does nothing.
     */
    @SuppressLint("CheckResult")
    private void trackTaskDone() {
        if(isFinishing()){
            return;
        }

        ServiceManager.getIntegralService().taskDone("task_204", 51, hash)
                .map(new Function<BaseEntity<TaskDoneEntity>, TaskDoneEntity>() {
                    @Override
                    public TaskDoneEntity apply(@io.reactivex.annotations.NonNull BaseEntity<TaskDoneEntity> entity) throws Exception {
                        if (!entity.isSuccess()) {
                            throw new RuntimeException("taskDone failed!!!");
                        }

                        // RxJava 2 does not allow map to return null, so missing data is replaced
                        // by an entity built from an empty Parcel.
                        return entity.getData() == null ? TaskDoneEntity.CREATOR.createFromParcel(Parcel.obtain()) : entity.getData();
                    }
                })
                .compose(RxTransformers.<TaskDoneEntity>applySchedulers())
                .compose(HeadLineWebActivity.this.<TaskDoneEntity>bindToLifecycle())
                .subscribe(new Consumer<TaskDoneEntity>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull TaskDoneEntity taskDoneEntity) throws Exception {
                        handleTaskDone(taskDoneEntity);
                    }

                    private void handleTaskDone(TaskDoneEntity taskDoneEntity) throws Exception {
                        //do nothing
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        handleTaskError(throwable);
                    }

                    private void handleTaskError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Drives the progress bar from page load progress and copies non-empty page titles into the
     * navigation bar.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (100 == newProgress) {
                mProgressPar.setVisibility(View.GONE);
            } else {
                if (mProgressPar.getVisibility() != View.VISIBLE) {
                    mProgressPar.setVisibility(View.VISIBLE);
                }
            }
            // Maps 0 to 100 into 70 to 100: newProgress 50 gives 70 + 0.5 × 30 = 85, and 100 gives
            // 100 just as the bar is hidden.
            int progress = (int) (70 + (double) newProgress / 100 * 30);
            mProgressPar.setProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty title keeps the current navigation bar title.
            if (!TextUtils.isEmpty(title)) {
                mNavigationBar.setTitle(title);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only when there is script does it call super and inject anything. The escaped script
            // sits inside a single-quoted JavaScript string that is appended to body.innerHTML.
            if (!TextUtils.isEmpty(htmlContent)) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:(function() { " +
                        "document.body.innerHTML =  document.body.innerHTML+ '" + escapeJsString(htmlContent) + "'; " +
                        "})()");
            }
        }

        private String escapeJsString(String value) {
            StringBuilder sb = new StringBuilder(value.length() * 2);
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.stopLoading();

        }

    };

    /**
     * Does nothing until the article is known. It uses an empty title when there is none, the
     * cover as image, and the web host plus share URL as target. It adds a
     * "/headline/detail?hash=" path as extra, and type 5, timespaceType 4 and targetId 111 are
     * passed as they stand. getSourceInfo() must be non-null here.
     */
    public void showShare(View v) {
        if(headLine != null){
            String title = "";
            if (!TextUtils.isEmpty(headLine.getTitle())) {
                title = headLine.getTitle();
            }
            String icon = headLine.getCoverUrl();
            String content = "来自示例应用的分享";

            String[] types = {
                    "wechat",
                    "timeline",
                    "qq",
                    "sina",
                    "milalio",
                    "timespace"};
            String url = ApiConfig.getWebHost() + headLine.getShareUrl();

            String extra = "/headline/detail?hash="+headLine.getHash();
            ShareContentParams build = new ShareContentParams.Builder()
                    .title(title)
                    .content(content)
                    .imageUrl(icon)
                    .targetUrl(url)
                    .iRefreshDelegate(this)
                    .type(5)
                    .types(types)
                    .timespaceType(4)
                    .extra(extra)
                    .subtitle(headLine.getSourceInfo().getName())
                    .targetId(111L)
                    .jumpUrl(headLine.getJumpUrl())
                    .build();

            // ShareListener receives 51 and the hash, the same pair that trackTaskDone sends.
            ShareSdkHelper.setShareData(build,new ShareListener(51, hash)).show(getSupportFragmentManager(), "share");
        }
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        // The more button does nothing until headLine exists. Before showing the menu it refreshes
        // the REPORT label from the reported flag.
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(TrackUtils.buildTrackName("menu"));
                if(headLine != null){
                    moreMenuHelper.updateMenuItem(MenuItemType.REPORT,
                            headLine.isReported() ? R.string.more_item_status_reported : R.string.more_item_status_report);
                    moreMenuHelper.showMoreMenu(getSupportFragmentManager());
                }
            }
        });
    }

    private void showDeleteDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.case_delete_contents));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        // Deletion runs only from the positive button; cancel just closes the dialog.
        dialog.setPositiveButton(getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHeadLine();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Shows a loading dialog and asks the server to remove the article. On success it broadcasts
     * DEL_QUESTION_OR_NEWS and closes the screen. On error it hides the loading dialog and shows a
     * toast only for ApiException. Both callbacks return early once hasDestroyed is true.
     */
    private void deleteHeadLine() {
        showDialogLoading();
        ServiceManager.getSettingService().removeHeadline(headLine.getHash())
                .map(new ResponseFunction<DataEntity>())
                .compose(RxTransformers.<DataEntity>applySchedulers())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull DataEntity dataEntity) throws Exception {
                        handleDeleteResult(dataEntity);
                    }

                    private void handleDeleteResult(DataEntity dataEntity) throws Exception {
                        if (hasDestroyed()) {
                            return;
                        }
                        EventBus.getDefault().post(new EventMsg<Object>(EventMsg.DEL_QUESTION_OR_NEWS));
                        hideDialogLoading();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        handleDeleteError(throwable);
                    }

                    private void handleDeleteError(Throwable throwable) throws Exception {
                        if(hasDestroyed()){
                            return;
                        }
                        hideDialogLoading();
                        if(throwable instanceof ApiException){
                            ToastUtils.showToast(mContext,throwable.toString());
                        }

                    }
                });
    }

    /**
     * 对未带http前缀的链接补全前缀，再进行URL解码
     * @param showedUrl 待处理的url
     * @return 解码后的url
     */
    private String prepareUrl(String showedUrl) {
        String url = showedUrl;
        try {
            if (!showedUrl.startsWith("http")) {
                url = "http://" + showedUrl;
            }
            url = URLDecoder.decode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Comment and like need AccountUtil.checkLogin to pass, while share does not. The comment
     * tracking event is sent even when headLine is null.
     */
    @OnClick({R.id.ll_comment, R.id.ll_like, R.id.ll_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                if (AccountUtil.checkLogin(mContext)) {
                    if (headLine != null) {
                        ActivityNavigator.openUrl(mContext, ApiConfig.WEB_BASE_URL + headLine.getCommentUrl());
                    }
                    onEvent(TrackUtils.buildTrackName("comment" + hash));
                }
                break;

            case R.id.ll_like:
                if (AccountUtil.checkLogin(mContext)) {
                    if(headLine != null){
                        // The count and icon change at once, before likeOrDislike is sent; its
                        // result is not awaited. The count changes only when the counter entity is present.
                        if (headLine.getCounterEntity() != null) {
                            if (headLine.isHasLiked()) {
                                headLine.getCounterEntity().setLikeCount(headLine.getCounterEntity().getLikeCount() - 1);
                            } else {
                                headLine.getCounterEntity().setLikeCount(headLine.getCounterEntity().getLikeCount() + 1);
                            }
                            mTvLikeCount.setText(String.valueOf(headLine.getCounterEntity().getLikeCount()));
                        }
                        // Toggled before the icon and the request, so both use the new state.
                        // Example: liked with count 10 becomes count 9, the normal icon, and a
                        // request sent with false.
                        headLine.setHasLiked(!headLine.isHasLiked());

                        mIvLike.setImageResource(headLine.isHasLiked() ? R.drawable.icon_fav_pressed : R.drawable.icon_fav_normal);
                        HeadlineApi.likeOrDislike(headLine.getHash(), headLine.isHasLiked());
                        onEvent(TrackUtils.buildTrackName("like" + hash));
                    }
                }
                break;
            case R.id.ll_share:
                showShare(v);
                onEvent(TrackUtils.buildTrackName("share"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with "BUNDLE_DATA" true marks the article reported. That then blocks all
        // menu items and switches the REPORT label.
        if(requestCode==1){
            if(resultCode== Activity.RESULT_OK&&data!=null){
                 boolean result = data.getBooleanExtra("BUNDLE_DATA",false);
                 if(result){
                     headLine.setReported(true);
                 }
            }
        }
    }

    @Override
    public String getPageName() {
        // Read in onCreate after initIntentData, so hash is already set, or null if neither extra
        // carried it.
        return "page:/news/"+hash;
    }

    @Override
    public void onMenuRefresh() {
        // Called through the refresh delegate passed to the share parameters; reloads the current
        // page.
        mWebContent.reload();
    }
}
