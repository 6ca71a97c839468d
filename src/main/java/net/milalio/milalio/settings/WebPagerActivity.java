/*
 * Hosts a general web page in an embedded WebView whose URL, title and display type come from
 * intent extras. onCreate reads the title and finish flags, sets up the navigation bar's right
 * button, and calls loadPage, which reads web_type, web_url and web_title, configures the WebView
 * and loads the decoded URL. The web type changes behaviour in several places: 4 and 5 hide the
 * navigation bar and turn off caching, 5 adds a session header, 2 makes back open the home flow,
 * and 4 ignores back. A JavaScript interface object, plus chrome and view clients built with this
 * activity, are attached to the WebView, and onDestroy tears down the WebView and that interface.
 */
package net.milalio.milalio.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heaven7.core.util.BundleHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.SplashActivity;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.hub.DocumentDetailActivity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.AppStateUtil;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

/**
 * 通用WebView页面
 */
public class WebPagerActivity extends BaseActivity3 implements View.OnClickListener {
    private static final String TAG = WebPagerActivity.class.getSimpleName();
    /**
     * Request code for the photo picker started by pickPhotos. onActivityResult uploads what the
     * picker returns.
     */
    private static final int REQUEST_CODE_PICK_PHOTOS = 1;
    //页头展示标识
    private int webType = 1;
    //WebView主控件
    public WebView webView;
    /**
     * Parent of the WebView. onDestroy removes the WebView from it before destroying it.
     */
    private FrameLayout contentLayout;
    NavigationBar navigationBar;
    LoadingView loadingView;
    /**
     * Created in loadPage. The share methods store data on it, and the right navigation button
     * shows it.
     */
    MoreMenuPopupView moreMenuView;
    //网页源地址
    private String webUrl;
    private String webTitle;
    //JS接口回调实现类
    private JsInterfaceImpl jsInterface;
    //是否表示返回
    boolean goingBack = false;
    boolean backFinishFlag = false;
    /**表明要接收webView 回调过来的title*/
    boolean receiveH5Title = true;
    /**接收h5页面返回按钮时的处理方式*/
    private boolean receiveH5Finish = false;
    ActivityHelper presenter = new ActivityHelper(this);
    //上传图片的频道
    String uploadChannel = "";

    //webView提供回调Chrome客户端工具类
    private WebChromeClient chromeClient = new MilalioChromeClient(this);
    /**
     * Like the chrome client, it is built with this activity and attached in configureWebSettings.
     */
    private WebViewClient viewClient = new MilalioWebViewClient(this);
    /**
     * Used only when web_right_tag is 1 in customizeActionBar.
     */
    private final View.OnClickListener rightTextClickListener = new RightTextClickListener(this);

    /**
     * When the extras are absent, titles sent by the page are accepted and the page's finish
     * request is not.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        receiveH5Title = intent.getBooleanExtra("receive_h5_title", true);
        receiveH5Finish = intent.getBooleanExtra("receive_h5_finish", false);
    }

    //加载网页内容
    private void loadPage() {
        navigationBar.setLeftIcon(R.drawable.icon_back);
        //页面跳转参数
        Bundle bundle = getIntent().getExtras();
        // The extras must be read before configureWebSettings, which checks webType for its cache
        // mode. With no extras, webType stays 1 and the URL is null, which leads to the empty
        // state below.
        if (bundle != null) {
            webType = bundle.getInt("web_type");
            webUrl = bundle.getString("web_url");
            webTitle = bundle.getString("web_title");
        }
        //设置WebView配置
        configureWebSettings();

        // Rebuilt on each loadPage, with removeSixin applied before any share data is set on it.
        moreMenuView = new MoreMenuPopupView(this);
        moreMenuView.getMoreMenuView().removeSixin();
        loadingView.showLoading();

        //添加标题
        if (!TextUtils.isEmpty(webTitle)) {
            navigationBar.setTitle(webTitle);
        }

        // A missing web_type reads as 0 from getInt, so it is mapped to the default type 1.
        if (0 == webType) {
            webType = 1;
        }

        //获取网址
        if (!TextUtils.isEmpty(webUrl)) {
            // Type 5 sends the account session in an X-MED-SESS request header, and other types
            // load without extra headers. In both cases the URL is percent-decoded first; for
            // example, a%20b becomes a b.
            if (5 == webType) {
                Map<String,String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("X-MED-SESS", AccountUtil.getSession());
                webView.loadUrl(decodeUrl(webUrl), extraHeaders);
            } else {
                webView.loadUrl(decodeUrl(webUrl));
            }
        } else {
            loadingView.showEmpty();
        }

        // Types 4 and 5 run without the navigation bar, although its back listener is still set
        // below.
        if(4 == webType || 5 == webType){
            navigationBar.setVisibility(View.GONE);
        }
        navigationBar.setLeftButtonOnClickListener(this);
        // The retry listener gets this activity so the empty or error state can reload the page.
        loadingView.setRetryListener(new RetryClickListener(this));
    }

    //配置WebView相关信息
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        //初步配置WebView信息
        WebSettings webSettings = webView.getSettings();
        // Appends a semicolon, the app tag and the version name to the WebView's default user
        // agent, so every request carries the app version.
        String mAgent = webSettings.getUserAgentString() + ";milalio/" + AppInfoUtil.getVersionName(this);
        webSettings.setUserAgentString(mAgent);
        //开启缓存功能
        webSettings.setAppCacheEnabled(true);
        if (NetworkUtils.isNetworkAvailable(this)) {
            //有网状态使用默认缓存策略
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //无网状态优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Runs after the network-based choice so that it overrides it: types 4 and 5 always fetch
        // fresh content, even offline.
        if (4 == webType || 5 == webType) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //根据机型选择布局算法
        if (AppStateUtil.useNormalLayout()) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //支持viewport
        webSettings.setUseWideViewPort(true);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        // page might be too large for the view, so let's scale it down.
        webSettings.setLoadWithOverviewMode(true);
        //开启本地浏览器数据库存储功能
        webSettings.setDatabaseEnabled(true);
        //开启本地H5DOM存储功能
        webSettings.setDomStorageEnabled(true);
        //启用javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //是否启用地址位置提示
        webSettings.setGeolocationEnabled(true);
        //设置缓存总大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        //设置缓存存取路径
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        //设置webView缓存文件位置
        webSettings.setAppCachePath(appCachePath);
        //设置数据库缓存路径
        webSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        //设置定位缓存路径
        webSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        //插件按需开启
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //是否使用高优先级进行渲染
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //添加js相应的接口
        jsInterface = new JsInterfaceImpl(this, webView);
        // Exposes jsInterface to page scripts under the name Milalio. It is built with both this
        // activity and the WebView, and onDestroy calls its destroy.
        webView.addJavascriptInterface(jsInterface, "Milalio");

        //设置WebView回调监听
        webView.setWebChromeClient(chromeClient);
        //设置WebView展示监听
        webView.setWebViewClient(viewClient);

        //关闭远程调试功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static switch exists only from KitKat onward, hence the version check.
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    //对URL地址进行解码
    private String decodeUrl(String url) {
        // Falls back to the raw URL if UTF-8 decoding throws. A null url would reach URLDecoder,
        // so loadPage checks for an empty URL before calling this.
        String transUrl;
        try {
            transUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            transUrl = url;
        }
        return transUrl;
    }

    //打开首页,并销毁当前页面
    private void openHomeAndFinish() {
        // A visitor who is not new goes to SectionFilterActivity when the current user's section
        // id is 0 and no section is stored, and to MainActivity otherwise. A new visitor goes to
        // SplashActivity. This page is finished in every case.
        if (!AccountUtil.isNewVisitor()) {
            if (AccountUtil.getCurrentUser2().getSectionId() == 0 && !AccountUtil.hasSection()) {
                startActivity(new Intent(mContext, SectionFilterActivity.class));
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
            }
        } else {
            startActivity(new Intent(mContext, SplashActivity.class));
        }
        finish();
    }

    //复制公众号操作
    final void copyWechatNumber() {
        // Puts a fixed text on the clipboard and confirms with a toast. It is the action behind
        // the positive button of showWechatDialog.
        ScreenUtils.copyToClipboard(WebPagerActivity.this, "milalio");
        ToastUtils.show(WebPagerActivity.this, R.string.copy_success);
    }

    //复制操作提示框
    protected void showWechatDialog(String title) {
        // An empty title falls back to the default copy tip. The copy button's listener gets this
        // activity, and cancel has no listener.
        String tips = title;
        if (TextUtils.isEmpty(tips)) {
            tips = getString(R.string.about_wechat_cnpl_tips);
        }
        MLAlertDialogFragment alertClearCache = MLAlertDialogFragment.newInstance();
        alertClearCache.setMessage(tips);
        alertClearCache.setNegativeButton(getString(R.string.cancel), null);
        alertClearCache.setPositiveButton(getString(R.string.copy), new CommentHeaderClickListener(this));
        alertClearCache.show(getSupportFragmentManager(), "dialog_wechat_cnpl");
    }

    //添加分享相关信息
    protected void updateShareData(String title, String imageUrl, String content, String shareUrl) {
        // The share data is set on the calling thread, while the menu update runnable is posted to
        // the UI thread, so callers on any thread can use this.
        LogUtils.d2("yjt", "WebPagerActivity setShareData title=" + title);
        moreMenuView.setShareData(title, imageUrl, content, shareUrl);
        runOnUiThread(new UpdateShareRunnable(this));
    }

    //设置相应的标题栏按钮
    protected void customizeActionBar(NavigationBar actionBar) {
        LogUtils.i("yjt", "webPagerActivity customActionBar");
        Bundle b = getIntent().getExtras();
        // Tag 1 shows a text button wired to rightTextClickListener. Any other value, including 0
        // when the extras are absent, shows the more icon, which opens moreMenuView through
        // onClick.
        int rightTag = b != null ? b.getInt("web_right_tag") : 0;

        switch (rightTag) {
            case 1:
                actionBar.setRightText(R.string.my_collect);
                TextView tv_right = actionBar.getRightText();
                tv_right.setOnClickListener(rightTextClickListener);
                break;
            default:
                actionBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
                actionBar.setRightButtonOnClickListener(this);
                actionBar.showRightButton();
                break;
        }
    }

    //注销退出当前账户
    protected void logoutUser() {
        // Stops the heartbeat before ActivityNavigator.restart so that it does not keep running
        // after the logout.
        HeartBeatHelper.stop();
        ActivityNavigator.restart(this, 0);
    }

    //展示系统提示框
    protected void showSystemAlert(String msg) {
        // An empty message shows nothing. Otherwise a single-button dialog appears with no button
        // listener.
        if (!TextUtils.isEmpty(msg)) {
            MLAlertDialogFragment alertLogout = MLAlertDialogFragment.newInstance();
            alertLogout.setMessage(msg);
            alertLogout.setPositiveButton(getString(R.string.yes), null);
            alertLogout.show(getSupportFragmentManager(), "dialog_system_alert");
        }
    }

    //分享功能
    protected void showShare(String title, String imageUrl, String content, String shareUrl) {
        // Same pattern as updateShareData: store the data on the menu now, then post the showing
        // runnable to the UI thread.
        LogUtils.i("yjt", "WebPagerActivity showShare title=" + title);
        moreMenuView.setShareData(title, imageUrl, content, shareUrl);
        runOnUiThread(new ShowShareRunnable(this));

    }

    //WebView提供的展示接口函数
    public void showLoading() {
        loadingView.showLoading();
    }

    //加载指定URL
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    //消除WebPager加载动画
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    //跳转到资讯详情页面
    public void openDocumentDetail(String url) {
        // Opens DocumentDetailActivity with the URL and a fixed detail title.
        ActivityNavigator.startActivity(this,
                DocumentDetailActivity.class,
                new BundleHelper().putString("web_url", url)
                .putString("web_title", getString(R.string.document_detail_title)).getBundle());
    }

    //跳转到检索结果页面
    public void openSearchResult(String webUrl) {
        // Opens a new instance of this activity with page titles accepted. No web_type is put, so
        // it reads as 0 and loads as type 1.
        ActivityNavigator.startActivity(this,
                WebPagerActivity.class,
                new BundleHelper().putString("web_url", webUrl)
                .putString("web_title",getString(R.string.search_result))
                .putBoolean("receive_h5_title", true).getBundle());

    }

    /**
     * 记录上传频道并打开图片选择
     */
    public void pickPhotos(String uploadChannel) {
        // The channel is kept in a field so it is still set when the picker returns. Only one
        // photo can be chosen.
        this.uploadChannel = uploadChannel;
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setPhotoCount(1);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTOS);
    }

    /**
     * 获取指定界面的名字
     */
    @Override
    public String getStatisticName() {
        // Includes the URL so each page is counted separately. Before loadPage sets webUrl, the
        // name ends in null.
        return "WebPagerActivity" + "_" + webUrl;
    }

    /**
     * 接收选择的图片并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, missing data and empty selections all stop here. The chosen photos go
        // to a BatchUploader with the chat type and a callback that holds this activity.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTOS:
                ArrayList photos = null;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (photos == null || photos.isEmpty()) {
                        return;
                    }
                    //上传图片数据到服务器
                    new BatchUploader().start(mContext, photos, "chat", new DiseaseHeaderClickListener(this));
                }
                break;
        }
    }

    /**
     * 在WebPagerActivity界面中返回执行操作
     */
    @Override
    public void onBackPressed() {
        //根据参数进行相应的返回操作
        if (4 == webType) {
            //该类型不处理返回
        } else if (2 == webType) {
            // Type 2 leaves the web page for the home flow instead of going back, while type 4
            // ignores back entirely.
            openHomeAndFinish();
        } else {
            //判断是否为通过H5返回
            if(receiveH5Finish){
                finish();
            }
            // Back first walks the WebView history. goingBack is set before goBack so later page
            // callbacks can read it, and with no history the activity closes.
            if (webView.canGoBack()) {
                //标记为后退
                goingBack = true;

                //内部返回
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * WebView点击监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_layout:
                // The left button follows the same web-type rules as the hardware back key.
                onBackPressed();
                break;
            case R.id.right_button_layout:
                // moreMenuView is null only before loadPage has run.
                if (moreMenuView != null) {
                    moreMenuView.show(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPage needs all four views, so they are looked up first. readIntentExtras and
        // customizeActionBar run before loadPage, so the flags and the right button are in place
        // before the first load.
        setContentView(R.layout.activity_web_pager);

        //初始化对应控件
        navigationBar = (NavigationBar) findViewById(R.id.view_title_bar);
        contentLayout = (FrameLayout) findViewById(R.id.frame_content);
        webView = (WebView) findViewById(R.id.web_content);
        loadingView = (LoadingView) findViewById(R.id.view_loading);

        readIntentExtras();

        // 修改actionbar
        customizeActionBar(navigationBar);

        //加载页面
        loadPage();

    }

    /**
     * WebPagerActivity释放所有操作
     */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, and the field is set to null so
        // later calls can see that it is gone.
        super.onDestroy();
        //移除并销毁WebView
        if (webView != null) {
            contentLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        //释放JS接口
        if (jsInterface != null) {
            jsInterface.destroy();
        }
    }

    @Override
    public void onPause() {
        NavigatorApi.pause();
        NavigatorApi.flush();
        super.onPause();
    }

}
