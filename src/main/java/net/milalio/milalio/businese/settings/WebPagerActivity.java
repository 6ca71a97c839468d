/*
 * Shows one web page in a WebView and connects it to native features. The URL, title and flags
 * come from intent extras; onCreate reads the flags, then loadPageFromExtras puts the user session
 * into the URL, configures the settings and clients and starts the load. The "web_type" extra
 * chooses the session header, cache mode, hidden header and back-button handling. The page reaches
 * native code through the "Milalio" JS interface and through EventBus events; replies go back
 * through MED.navigator.AndroidCall with the stored callbackId. File choosers and the photo picker
 * leave through startActivityForResult and return in onActivityResult.
 */
package net.milalio.milalio.businese.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;
import com.milalio.hybridsdk.param.HybridParamComment;
import com.milalio.hybridsdk.param.HybridParamReward;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.MessageHandler;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class WebPagerActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = WebPagerActivity.class.getSimpleName();

	/**
	 * Set by the reward and comment events and read by callJs; while it is null or empty, callJs
	 * sends nothing to the page.
	 */
	public String callbackId;
	private Button acceptConditionButton;
	/**
	 * True only when the "BUNDLE_DATA" extra equals 1; this shows the accept button, which posts
	 * ACCEPT_LIVE_CONDITION and closes the page.
	 */
	private boolean acceptConditionEnabled;
	
    protected WebView webView;
    /*---布局---*/
    private RelativeLayout contentFrame;
    /*---加载、出错---*/
    private LoadingView loadingView;
    private String webUrl;
    private String webTitle;
    /*---分享---*/
    ShareContentParams.Builder shareBuilder;
    /**
     * Values used below: 2 checks login on back, 4 ignores back, 4 to 6 disable the cache and hide
     * the header, and 5 and 6 send the session as an HTTP header. A missing extra reads as 0 and
     * becomes 1.
     */
    private int webType = 1;

    /*---标记：是否正在返回上一页、是否接收H5的标题、返回时是否直接关闭---*/
    private boolean goingBack = false;
    private boolean receiveH5Title = true;
    private boolean receiveH5Finish = false;

    private JsInterfaceImpl jsInterface;

	/**
	 * Receives the delayed messages 4119, 4121 and 4128 posted from onPageFinished, and runs the
	 * delayed runnable there.
	 */
	private MessageHandler handler = new MessageHandler(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		DateUtils.log("WebPagerActivity onCreate");
        setContentView(R.layout.activity_web_pager);
        this.contentFrame = (RelativeLayout) findViewById(R.id.frame_content);
        this.webView = (WebView) findViewById(R.id.web_content);
        this.loadingView = (LoadingView) findViewById(R.id.view_loading);
        // The flags must be read before the load starts, because the title and back callbacks
        // check them.
        readIntentFlags();
        loadPageFromExtras();

		
		// Runs after loadPageFromExtras, so getPageName sees the URL after the session has been
		// put into it.
		onJump(getPageName());

        // Unregistered in onDestroy; the three onEventMainThread subscribers below depend on this
        // registration.
        EventBus.getDefault().register(this);
    }

    private void readIntentFlags() {
        final Intent intent = getIntent();
        receiveH5Title = intent.getBooleanExtra("receive_h5_title", true);
        receiveH5Finish = intent.getBooleanExtra("receive_h5_finish", false);
    }

    private void loadPageFromExtras() {
        int hideHeader = 0;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key, which is why webType is mapped from 0 to
            // 1 further down.
            this.webType = bundle.getInt("web_type");
            this.webUrl = bundle.getString("web_url");
            this.webTitle = bundle.getString("web_title");
            this.acceptConditionEnabled = (bundle.getInt("BUNDLE_DATA") == 1);
            hideHeader = bundle.getInt("hide_header", 0);
        }
		
		// Must come before loading, because loadUrl below reads the webUrl that this rewrites.
		appendSessionToUrl();

        //Item:web参数设置

        configureWebSettings();


        // Hidden again by the client callbacks or by hideLoading; an empty URL switches it to the
        // empty state instead.
        loadingView.showLoading();
        if (!TextUtils.isEmpty(webTitle)) {
            // This is only the first title; onReceivedTitle and onPageFinished replace it when
            // receiveH5Title is true.
            navigationBar.setTitle(webTitle);
        }

        if (webType == 0) {
            webType = 1;
        }
        if (!TextUtils.isEmpty(webUrl)) {
            // Types 5 and 6 send the current session as the "X-MED-SESS" request header; other
            // types load without extra headers.
            if ((5 == webType) || (6 == webType)) {
                Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
                String session = AccountUtil.getSession();
                additionalHttpHeaders.put("X-MED-SESS", session);
                // The extra is URL-decoded before loading, so an encoded value with "%2F" is
                // loaded with "/".
                webView.loadUrl(decodeUrl(webUrl), additionalHttpHeaders);
            } else {
                webView.loadUrl(decodeUrl(webUrl));
            }
        } else {
            loadingView.showEmpty();
        }
        // The header is hidden when the "hide_header" extra is 1, whatever the type, and always
        // for types 4, 5 and 6.
        if ((hideHeader == 1) || (webType == 4) || (webType == 5) || (webType == 6)) {
            hideHeader();
        }
        navigationBar.setLeftButtonOnClickListener(this);
        // Retry reloads the current page in the WebView instead of starting again from the extras.
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                webView.reload();
            }
        });
		
		if (acceptConditionEnabled){
			acceptConditionButton = (Button) findViewById(R.id.vs_accept_condition);
			acceptConditionButton.setVisibility(View.VISIBLE);
			acceptConditionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new EventMsg<Boolean>(EventMsg.ACCEPT_LIVE_CONDITION, true));
					finish();
				}
			});
		}
    }

	/**
	 * url带有sess参数时，把其中的"sess=sess"替换为当前用户的session
	 */
	private void appendSessionToUrl() {
		Logger.d(TAG, "checkSession start", "mWebUrl = " + webUrl);
		if (!TextUtils.isEmpty(webUrl)) {
			// The rewrite happens only when the URL has a non-empty "sess" query parameter.
			String checkSession = Uri.parse(webUrl).getQueryParameter("sess");
			if (!TextUtils.isEmpty(checkSession)) {//url携带有sess参数，要去替换掉
				String currentSession = MilalioApp.getApplication().getUserSession();
				// Only the literal text "sess=sess" is replaced: "?id=3&sess=sess" becomes
				// "?id=3&sess=" followed by the current session, while "?sess=abc" stays as it is.
				webUrl = webUrl.replace("sess=" + "sess", "sess=".concat(currentSession));
			}
			Logger.d(TAG, "checkSession end", "mWebUrl = " + webUrl);
		}
	}

    @Override
    public String getStatisticName() {
        return "WebPagerActivity_" + webUrl;
    }

    private void configureWebSettings() {
        WebSettings websettings = webView.getSettings();
        String userAgent = websettings.getUserAgentString();

        // Adds " milalio/" and the app version name to the default user agent, so pages can tell
        // they are inside the app.
        websettings.setUserAgentString(userAgent + " milalio/" + AppInfoUtil.getVersionName(this));
        // 允许使用离线缓存
        websettings.setAppCacheEnabled(true);
        // Online, the cache follows normal HTTP rules; offline, cached copies are used even when
        // stale.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //根据网络加载缓存
            websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //不使用网络
            websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // This runs after the network check, so types 4 to 6 never use the cache, whether or not a
        // network is available.
        if ((webType == 4) || (webType == 5) || (webType == 6)) {
            websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        }
        websettings.setAllowFileAccess(true);
        //需要与setUseWideViewPort同时使用
        websettings.setLayoutAlgorithm(
                DeviceUtils.useNormalLayout() ? WebSettings.LayoutAlgorithm.NORMAL :
                        WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置可以支持缩放
        websettings.setSupportZoom(true);
        //设置出现缩放工具
        websettings.setBuiltInZoomControls(true);
        //自适应屏幕
        websettings.setUseWideViewPort(true);
        websettings.setSupportMultipleWindows(false);
        websettings.setLoadWithOverviewMode(true);
        websettings.setDatabaseEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setGeolocationEnabled(true);
        websettings.setAppCacheMaxSize(Long.MAX_VALUE);// 设置缓冲大小
        // The app cache, database and geolocation stores live in private app directories created
        // by getDir.
        websettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        websettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        websettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        websettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Scripts in the page reach this object as window.Milalio; onDestroy calls its destroy().
        jsInterface = new JsInterfaceImpl(this, webView);
        webView.addJavascriptInterface(jsInterface, "Milalio");



        // Both clients are field initializers, so they already exist when onCreate calls this
        // method.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);

        // setWebContentsDebuggingEnabled is static and called only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
          //关闭WebView的调试
          WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    @Override
    protected void setupNavigationBar(NavigationBar titleBar) {
        // A "web_right_tag" of 1 shows the "my collect" text; any other value sets a share icon
        // but keeps it hidden until setShareParams or shareNow shows it.
        int rightTag = getIntent().getExtras().getInt("web_right_tag");
        switch (rightTag) {
            case 1:
                titleBar.setRightText(R.string.my_collect);
                titleBar.getRightText().setOnClickListener(myCollectListener);
                break;
            default:
                titleBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
                titleBar.setRightButtonOnClickListener(this);
				titleBar.hideRightButton();
                break;
        }
    }

    /**
     * Opens a new instance of this activity on the collection URL with receive_h5_title set to
     * false, so the title stays fixed.
     */
    private final View.OnClickListener myCollectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityNavigator.startActivity(v.getContext(), WebPagerActivity.class, new BundleHelper()
                            .putString("web_url", ApiConfig.wxCollectionUrl)
                            .putString("web_title", getString(R.string.my_collect))
                            .putBoolean("receive_h5_title", false)
                            .getBundle()
            );
        }
    };

    /**
     * Stored by openPhotoPicker and sent back to the page after the picked photo uploads.
     */
    private String photoCallbackId = "";

    /**
     * Request code 10000 is shared with onActivityResult, which passes the picked image to
     * whichever WebView callback is waiting.
     */
    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // After a back navigation, progress hides the loading view at once instead of waiting
            // for onPageFinished.
            if (goingBack) {
                loadingView.dismiss();
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (receiveH5Title && !TextUtils.isEmpty(title)) {
                navigationBar.setTitle(title);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The single-Uri callback is kept until onActivityResult passes it the result or null.
            uploadCallback = uploadMsg;
            openImageChooser();
        }

        //====android5.0文件上传回调此方法，直接选取相册图片
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true promises that onReceiveValue will be called later, which
            // handleFileChooserResult does even on cancel.
            uploadCallbackArray = filePathCallback;
            openImageChooser();
            return true;
        }
    };

    //====以下两个变量为web调起图片选择所用变量
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Set by every URL override and cleared by the next onPageFinished, which then posts 4119
     * after 3000 ms instead of the back or normal branch.
     */
    private boolean redirecting = false;

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any new navigation cancels back mode, so the next page shows the loading view again.
            goingBack = false;
			boolean handleUrl = true;
			redirecting = true;
            // "tel:" links go to the system with ACTION_VIEW, and returning true keeps the WebView
            // from loading them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
			} else {
                // 支付宝H5支付,特殊处理
				final PayTask payTask = new PayTask(WebPagerActivity.this);
           		  // An empty order string means the URL is not a payment page; the URL is then
           		  // loaded here and the method returns false.
           		  final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);// 获取订单信息
           		  handleUrl = !TextUtils.isEmpty(orderInfo);
                // 支付宝支付H5
                if (handleUrl) {
					// h5Pay runs on a separate thread, and the return URL is loaded back on the UI
					// thread, because WebView calls belong on the UI thread.
					new Thread(new Runnable() {
                        @Override
						public void run() {
							H5PayResultModel result = payTask.h5Pay(orderInfo, true);
							final String returnUrl = result.getReturnUrl();
							if (!TextUtils.isEmpty(returnUrl)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.loadUrl(returnUrl);
									}
								});
							}
						}
					}).start();
                } else {
                    view.loadUrl(url);
                }
            }
			return handleUrl;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

			DateUtils.log("WebPagerActivity onPageStarted");
            // Pages reached by going back keep the loading view hidden.
            if(goingBack){
                loadingView.dismiss();
            }else{
                loadingView.showLoading();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
			DateUtils.log("WebPagerActivity onPageFinished");
            // Uses the document title of the finished page, which may differ from the one reported
            // earlier.
            if (receiveH5Title) {
                navigationBar.setTitle(view.getTitle());
            }
			// Three cases: after a redirect, 4119 is posted after 3000 ms; after going back, 4121
			// is sent at once and the loading view closes; otherwise 4128 is sent now, and 4121
			// plus the dismiss follow after 500 ms.
			if (redirecting){
				redirecting = false;
				DateUtils.log("WebPagerActivity onPageFinished sendEmptyMessageDelayed WEB_SHOW");
				handler.sendEmptyMessageDelayed(4119, 3000);
			}
			else if (goingBack) {
				DateUtils.log("WebPagerActivity onPageFinished goback");
                    if (webView != null) {
						// The message holds only a weak reference, so a queued message does not
						// keep the WebView from being collected after onDestroy.
						handler.obtainMessage(4121, new WeakReference<>(webView)).sendToTarget();
                    }
                    loadingView.dismiss();
                } else {
					if (webView != null) {
						handler.obtainMessage(4128, new WeakReference<>(webView)).sendToTarget();
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
							DateUtils.log("WebPagerActivity onPageFinished handler");
                            // onDestroy sets webView to null, so a runnable still pending then
                            // does nothing.
                            if (webView != null) {
								handler.obtainMessage(4121, new WeakReference<>(webView)).sendToTarget();
                                loadingView.dismiss();
                            }
                        }
                    }, 500);
                }
            goingBack = false;
			// 调用页面的startPlay()
			try {
				// Asks the page to run its startPlay() after every finished load; failures are
				// printed and do not stop the callback.
				view.loadUrl("javascript:startPlay()");
			} catch (Exception e) {
				e.printStackTrace();
			}

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops the load after an error reported for the given URL.
            view.stopLoading();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_layout:
                onBackPressed();
                break;
            case R.id.right_button_layout:
                // The share dialog opens only after setShareParams or shareNow has created the
                // builder.
                if (shareBuilder != null) {
                    ShareSdkHelper.setShareData(shareBuilder.build()).show(getSupportFragmentManager(), "share");
                }
                break;
            default://empty
        }
    }

    @Override
    public void onBackPressed() {
        // Type 4 ignores back completely, type 2 closes through the login check, and other types
        // step back through the web history before closing.
        if (4 != webType) {
            if (2 == webType) {
                finishWithLoginCheck();
            } else {
                if (receiveH5Finish) {
                    finish();
                }
                if (webView.canGoBack()) {//直接返回Web上个页面
                    webView.goBack();
                    goingBack = true;
                } else {
                    finish();
                }
            }
        }
    }

    private void finishWithLoginCheck() {
        // Opens the main page unless the user is a new visitor, and closes this page in both
        // cases.
        if (!AccountUtil.isNewVisitor()) {
            ActivityNavigator.openMainPage(this);
        }
        finish();
    }

    protected void showWechatCnplDialog(String tips) {
        // Falls back to a default tip text when none is given.
        if (TextUtils.isEmpty(tips)) {
            tips = getString(R.string.about_wechat_cnpl_tips);
        }
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(tips);
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.setPositiveButton(getString(R.string.copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWechatNumber();
            }
        });
        fragment.show(getSupportFragmentManager(), "dialog_wechat_cnpl");
    }

    //显示提示的dialog
    protected void showAlertDialog(String tips) {
        // An empty message shows no dialog.
        if (!TextUtils.isEmpty(tips)) {
            MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
            fragment.setMessage(tips);
            fragment.setPositiveButton(getString(R.string.yes), null);
            fragment.show(getSupportFragmentManager(), "dialog_system_alert");
        }
    }

    protected void showLoginPage() {
        AccountUtil.checkLogin(this);
    }

    //复制微信号
    private void copyWechatNumber() {
        // Copies a fixed account string to the clipboard and then shows a success toast.
        String wechat = "sample_account";
        ScreenUtils.copyToClipboard(this, wechat);
        ToastUtils.show(this, R.string.copy_success);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void hideLoading() {
		DateUtils.log("WebPagerActivity show");
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    protected void setShareParams(String title, String content, String imageUrl, String targetUrl) {
        // One builder is created on first use and reused; each call overwrites all four fields.
        if (shareBuilder == null) {
            shareBuilder = new ShareContentParams.Builder();
        }
        shareBuilder.title(title).content(content).imageUrl(imageUrl).targetUrl(targetUrl);
        // The share button is shown through runOnUiThread, so callers on other threads can use
        // this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigationBar.showRightButton();
            }
        });
    }

	//获取更多搜索结果
    public void openSearchResult(String url){
        // Opens a new instance of this activity for the result URL, which then takes its title
        // from the page.
        ActivityNavigator.startActivity(this, WebPagerActivity.class, new BundleHelper()
                .putString("web_url", url)
                .putString("web_title", getString(R.string.search_result))
                .putBoolean("receive_h5_title", true)
                .getBundle());
    }

    protected void shareNow(String title, String content, String imageUrl, String targetUrl) {
        if (shareBuilder == null) {
            shareBuilder = new ShareContentParams.Builder();
        }
        shareBuilder.title(title).content(content).imageUrl(imageUrl).targetUrl(targetUrl);
        ShareSdkHelper.setShareData(shareBuilder.build()).show(getSupportFragmentManager(), "share");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigationBar.showRightButton();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The decor views are removed first; then the WebView leaves its frame, is destroyed and
        // set to null, so later callbacks and delayed runnables skip it.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        viewGroup.removeAllViews();
        super.onDestroy();
        if (webView != null) {
            contentFrame.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if(jsInterface!=null){
            jsInterface.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10000 passes even on cancel, so a waiting file-chooser callback still gets null
        // and the page's chooser can close.
        if (resultCode == Activity.RESULT_OK || requestCode == 10000) {
            switch (requestCode) {
                case 1:
                    ArrayList photos = null;
                    if (data != null) {
                        // Request 1 comes from openPhotoPicker; the selected photos are uploaded
                        // with type "chat".
                        photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (photos != null && !photos.isEmpty()) {
                        BatchUploader uploader = new BatchUploader();
                        uploader.start(mContext, photos, "chat", new FilesUploadCallback() {
                            @Override
                            public void onSucceed(ArrayList<FileEntity> photos) {
                                // Only the first uploaded file's name goes to the page, together
                                // with photoCallbackId, through MED.navigator.AndroidCall.
                                webView.loadUrl("javascript:" + "MED.navigator.AndroidCall(" + "'" + photoCallbackId + "'" + "," + "'" + photos.get(0).getFileName() + " '" + ")");
                            }

                            @Override
                            public void onError(String message) {

                            }
                        });
                    }
                    break;

                case 10000: {
                    // Neither callback is waiting, so nothing needs an answer.
                    if (uploadCallback == null && uploadCallbackArray == null) {
                        return;
                    }
                    // A cancelled choice or missing data gives null for the single-Uri callback.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    // The array callback takes priority; either callback is cleared after use so
                    // the next chooser stores a fresh one.
                    if (uploadCallbackArray != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                    break;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000 || uploadCallbackArray == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {

            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Several picks come in ClipData; when the intent also has a data string, the
            // single-element array built from it replaces the clip list.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Called with null on cancel or missing data, which also ends the page's file selection.
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }

    //URL解码
    private String decodeUrl(String url) {
        try {
            // If decoding fails, the original string is returned unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void openPhotoPicker(String id) {
        // Stores the page's callback id, then asks the picker for exactly one photo under request
        // code 1.
        this.photoCallbackId = id;
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setPhotoCount(1);  // 设置要选择的图片张数
        startActivityForResult(intent, 1);
    }


    @Subscribe
    public void onEventMainThread(HybridParamReward param) {
        // Events are handled only when their id equals this WebView's hashCode, so each open
        // instance answers only its own page.
        if (param != null && webView != null && param.id == webView.hashCode()) {
            callbackId = param.callback;
            // The type and data id arrive as strings and are parsed to ints for the dialog.
            AdmireDialog.show((BaseActivity) mContext, Integer.parseInt(param.type), Integer.parseInt(param.dataId));
        }
    }

    @Subscribe
    public void onEventMainThread(HybridParamComment param) {
        if (param != null && webView != null && param.id == webView.hashCode()) {
            callbackId = param.callback;
            ActivityNavigator.openCommentPage(mContext);
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg<String> msg) {
            if (msg != null) {
                int type = msg.getType();
                // Type 1400 calls the page with an empty parameter, type 1403 with the message
                // text; other types are ignored.
                if (type == 1400) {
                    callJs("");
                } else if (type == 1403) {
                    callJs(msg.getMessage());
                }
            }
    }

    private void callJs(String param) {
        if (mContext != null && webView != null && !TextUtils.isEmpty(callbackId)) {
            String url = "MED.navigator.AndroidCall('" + callbackId + "','" + param + " ')";

            // evaluateJavascript is used from KitKat on; older versions run the same call as a
            // "javascript:" URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(url, null);
            } else {
                url = "javascript:" + url;
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public String getPageName() {
        // A null or empty URL is returned unchanged.
        if (TextUtils.isEmpty(webUrl)) {
            return webUrl;
        }
        Uri uri = Uri.parse(webUrl);
        // Scheme, host and path are rebuilt without the query, so a configured URL still matches
        // when parameters such as sess are present.
        String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        if (url.equals(ApiConfig.appVersionUrl)) {
            return TrackUtils.buildPageName("me/settings/version-intro");
        } else if (url.equals(ApiConfig.privacyUrl)) {
            return TrackUtils.buildPageName("me/settings/privacy");
        } else if (url.equals(ApiConfig.aboutUrl)) {
            return TrackUtils.buildPageName("me/settings/about");
        } else if (url.equals("http://activity.example/apppage/introduction.html")) {
            return TrackUtils.buildPageName("add/live/privacy");
        } else if (url.equals(ApiConfig.couponExplainUrl)) {
            return TrackUtils.buildPageName("feather/explain");
        } else if (url.equals(ApiConfig.couponRechargeUrl)) {
            return TrackUtils.buildPageName("pay-feather");
        } else if (url.equals(ApiConfig.couponDetailUrl)) {
            return TrackUtils.buildPageName("feather-list");
        } else if (url.equals(ApiConfig.angelStoreUrl)) {
            return TrackUtils.buildPageName("feather-product-list");
        } else if (url.equals(ApiConfig.mallGoodsDetailUrl)) {
            // The product detail name carries the "id" query parameter of the page URL.
            return TrackUtils.buildPageName("feather-product-detail/" + uri.getQueryParameter("id"));
        }
        // URLs that are not listed are reported as the full URL, query included.
        return webUrl;
    }
}
