/*
 * Shows one web page in a WebView, with a navigation bar, a loading view and a "more" popup menu.
 * onCreate finds the views. initViews then reads the "web_url" and "web_title" extras, configures
 * the WebView through configWebView and starts the first load, and customActionBar adds the
 * right-hand menu button. The JsBridge is offered to page scripts only for a starting URL on the
 * host from ApiConfig, and loadUrl takes it away before loading any other host. The back key and
 * the back button share goBackOrFinish, which walks the WebView history before closing.
 */
package net.milalio.milalio.hub;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.bridge.JsBridge;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.DownloadManager;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.widget.NavigationBar;

public class DocumentDetailActivity extends BaseActivity3  implements View.OnClickListener, JsBridge.JsBridgeCallback, ActivityHelper.LoadingCallback, DownloadManager.DownloadListener {
    private static final String TAG = DocumentDetailActivity.class.getSimpleName();
    NavigationBar navigationBar;
    protected WebView webView;
    /** loading提示框 */
    LoadingView loadingView;
    /**
     * Set to true once goBackOrFinish has stepped back in the WebView history; nothing in this
     * class resets it.
     */
    boolean wentBack = false;
    boolean loadFinished = false;


    final ActivityHelper activityHelper = new ActivityHelper(this);
    private FrameLayout contentFrame;
    private MoreMenuPopupView moreMenu;
    private String webUrl;
    private String webTitle;

    private final View.OnClickListener menuClickListener = new DocumentMenuClickListener(this);

    /**
     * Has this activity as its callback; configWebView registers it with the WebView only when the
     * starting page is on the app's own host.
     */
    private final JsBridge jsBridge = new JsBridge(this);
    /**
     * Percent-decodes the URL as UTF-8, so "a%2Fb+c" becomes "a/b c", because '+' also turns into
     * a space; if decoding throws, the input is returned unchanged.
     */
    private String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return url;
    }
    private void initViews() {
        // Registers this activity for download events; onDestroy removes this registration again.
        DownloadManager.getInstance(this).addListener(this);
        navigationBar.setLeftIcon(R.drawable.icon_back);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("web_url");
            webTitle = bundle.getString("web_title");
        }

        // Only a missing extra falls back to the default address; an empty string passes through
        // unchanged and reaches showEmpty below.
        if (webUrl == null) {
            webUrl = "http://portal.example/";
        }
        LogUtils.d2(TAG, "init webUrl=" + webUrl);
        // Runs only after webUrl is settled, because configWebView checks the host of the decoded
        // webUrl to decide on the bridge.
        configWebView();

        moreMenu = new MoreMenuPopupView(this);
        moreMenu.setOnClickListener(menuClickListener);
        loadingView.showLoading();
        if (!TextUtils.isEmpty(webTitle)) {
            navigationBar.setTitle(webTitle);
        }
        if (!TextUtils.isEmpty(webUrl)) {
            // The stored webUrl stays encoded; only the copy handed to the WebView is decoded.
            webView.loadUrl(decodeUrl(webUrl));
        } else {
            loadingView.showEmpty();
        }
        navigationBar.setLeftButtonOnClickListener(this);
        loadingView.setRetryListener(new DocumentRetryListener(this));
    }

    private void configWebView() {
        WebSettings ws = webView.getSettings();
        // Appends ";milalio/" and the app's version name to the default user agent, so every
        // request from this WebView carries the app version.
        ws.setUserAgentString(ws.getUserAgentString() + ";milalio/" + AppInfoUtil.getVersionName(this));
        ws.setAppCacheEnabled(true);
        // The cache mode is chosen once, from the connection state at start. With no network,
        // pages come from the cache when present; with a network, normal caching applies.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 布局相关设置
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        // 访问端是否允许
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);

        // java与js的访问接口
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        // only a page of the app's own host gets the "Milalio" bridge
        if (isAppHost(decodeUrl(webUrl))) {
            webView.addJavascriptInterface(jsBridge, "Milalio");
        }
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Both clients are created with the activity instance, before onCreate runs, so configWebView
     * can install them even though they are declared below it.
     */
    private WebChromeClient chromeClient = new DocumentChromeClient(this);
    private WebViewClient webViewClient = new DocumentWebViewClient(this);

    /**
     * Steps back one page while the WebView has history and finishes the activity only when there
     * is none left. A page reached through links is therefore left before the screen closes.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            wentBack = true;
        } else {
            finish();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    @Override
    public void onDownloadStarted(BaseDownloadTask task) {
    }

    @Override
    public void onDownloadProgress(BaseDownloadTask task, int sofar, int total, int speed) {

    }

    /**
     * JsBridge callback for loading a URL. A URL off the app host first has the "Milalio"
     * interface removed from the WebView; nothing in this method adds it back for later loads on
     * the same host.
     */
    @Override
    public void loadUrl(String url) {
        if (!isAppHost(url)) {
            webView.removeJavascriptInterface("Milalio");
        }
        webView.loadUrl(url);
    }

    /** Whether the url is on the app's own host, the selected environment's. */
    boolean isAppHost(String url) {
        // Compares only the host parts, ignoring letter case, so the scheme, port and path play no
        // part. A URL with no host, such as a relative path, gives a null host and so returns
        // false.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(ApiConfig.getWebHost()).getHost());
    }

    /**
     * Called from onCreate after initViews. Puts the "more" icon on the right button, and onClick
     * turns a click on it into showing moreMenu.
     */
    protected void customActionBar(NavigationBar navigationBar) {
        LogUtils.d2("xyz", "DocumentPage_PagerActivity customActionBar");
        navigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        navigationBar.setRightButtonOnClickListener(this);
    }

    @Override
    public String getStatisticName() {
        // Uses the raw, still-encoded webUrl, which is the default address when no extra was
        // given.
        return "WebPagerActivity_" + webUrl;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_layout:
                goBackOrFinish();
                break;
            case R.id.right_button_layout:
                // moreMenu is created in initViews, so this check only matters for a click that
                // arrives before that has run.
                if (moreMenu != null) {
                    moreMenu.show(v);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_pager);

        navigationBar = (NavigationBar) this.findViewById(R.id.view_title_bar);
        contentFrame = (FrameLayout) this.findViewById(R.id.frame_content);
        webView = (WebView) this.findViewById(R.id.web_content);
        loadingView = (LoadingView) this.findViewById(R.id.view_loading);

        // The views must be looked up first, because initViews uses navigationBar, webView and
        // loadingView directly.
        initViews();
        customActionBar(navigationBar);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from contentFrame before destroy(), and the field is nulled
            // so later code sees null instead of a destroyed view.
            contentFrame.removeView(webView);
            webView.destroy();
            webView = null;
        }
        DownloadManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            // The back key is always consumed here; every other key returns false without calling
            // the superclass.
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                consumed = true;
                break;
        }
        return consumed;
    }
}
