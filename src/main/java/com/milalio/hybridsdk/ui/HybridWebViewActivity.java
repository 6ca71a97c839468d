/*
 * Hosts one hybrid page: a HybridWebView whose JavaScript reaches native code through HybridBridge
 * and PayJsInterface, with answers returned through PayJsInterface.doCallBack. Actions post
 * HybridParam events on EventBus. This activity keeps only the events whose id equals its web
 * view's hashCode, does the UI work and answers the page's callback. Some answers come later, from
 * onActivityResult, the upload observer, location listeners or HybridNativeReceivedMsg events, so
 * their callback names wait in fields until then. With EXTRA_ISNORMAL it hosts
 * HybridNormalWebViewFragment instead and receives no events.
 */
package com.milalio.hybridsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.milalio.hybridsdk.action.HybridAction;
import com.milalio.hybridsdk.core.HybridAjaxService;
import com.milalio.hybridsdk.core.HybridBridge;
import com.milalio.hybridsdk.core.PayJsInterface;
import com.milalio.hybridsdk.param.*;
import com.milalio.hybridsdk.view.InputWidgetDialogFragment;
import com.milalio.hybridsdk.widget.HybridWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.detail.AdmireDialog;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.sharesdk.ShareUtil;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hybrid 页面: 打开 intent_extra_key_topage, 页面经 window.Hybrid.callNative 调起 HybridAction,
 * 动作发出的 HybridParam 事件 (id 为本页 webview 的 hashCode) 在这里执行, 回答经
 * MED.navigator.AndroidCall(callback, data) 回到页面。
 * intent_extra_key_isnormal 为 true 时改用 HybridNormalWebViewFragment 打开普通网页。
 */
public class HybridWebViewActivity extends BaseActivity {
    /**
     * Intent keys: EXTRA_TOPAGE is the URL, and EXTRA_ANIMATION holds a HybridParamAnimation as a
     * Serializable. EXTRA_HASNAVGATION shows the navigation bar and defaults to true.
     * EXTRA_ISNORMAL picks the plain fragment, and EXTRA_USERAGENT is text appended to the default
     * user agent.
     */
    public static final String EXTRA_TOPAGE = "intent_extra_key_topage";
    public static final String EXTRA_ANIMATION = "intent_extra_key_animation";
    public static final String EXTRA_HASNAVGATION = "intent_extra_key_hasnavgation";
    public static final String EXTRA_ISNORMAL = "intent_extra_key_isnormal";
    public static final String EXTRA_USERAGENT = "intent_extra_key_useragent";

    private HybridWebView mWebView;
    private PayJsInterface mPayJsInterface;
    /**
     * The web view's hashCode, shared with HybridBridge so that actions stamp their events with
     * it. It stays 0 in normal mode.
     */
    private int mHybridId;
    private boolean mIsNormal;
    /**
     * Share content the page set in advance, used when a later share request arrives without a
     * title.
     */
    private HybridParamShare mShareData;
    /**
     * The callback name from onmsgreceived; a newer request replaces the earlier one.
     */
    private String mMsgCallback;
    /**
     * The pending upload request, kept while the photo picker runs and read again for request code
     * 13.
     */
    private HybridParamUpload mUpload;
    /**
     * The callback name kept while the scanner runs, answered for request code 112.
     */
    private String mQrcodeCallback;
    /**
     * Location clients still waiting for a fix, kept so that onDestroy can stop any that never
     * reported one.
     */
    private final ArrayList<LocationClient> mLocationClients = new ArrayList<>();

    /**
     * Shows or hides the loading view of the page whose hybrid id is id.
     */
    public static void postLoadingEvent(int id, boolean show) {
        // An event whose id matches no open page is dropped by every activity's id check.
        HybridParamShowLoading param = new HybridParamShowLoading();
        param.id = id;
        param.action = show ? HybridParamShowLoading.ACTION_SHOW : HybridParamShowLoading.ACTION_HIDE;
        EventBus.getDefault().post(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The == comparison works because enum constants are singletons, and deserializing an enum
        // returns that same constant. A null or any other value keeps the default transition.
        Object animation = getIntent().getSerializableExtra(EXTRA_ANIMATION);
        if (animation == HybridParamAnimation.PUSH) {
            overridePendingTransition(R.anim.hybrid_right_in, R.anim.hybrid_left_out);
        } else if (animation == HybridParamAnimation.POP) {
            overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        }
        mIsNormal = getIntent().getBooleanExtra(EXTRA_ISNORMAL, false);
        if (mIsNormal) {
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fragment_content);
            setContentView(content);
            // The fragment is added only on a fresh start. After a restore, the fragment manager
            // re-adds the existing fragment, and adding again would stack a second copy.
            if (savedInstanceState == null) {
                Fragment fragment = new HybridNormalWebViewFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
            }
            // Normal mode returns before EventBus registration.
            return;
        }
        mWebView = new HybridWebView(this);
        // The id is taken before setupWebView so the bridge receives it; the same value filters
        // the events below.
        mHybridId = mWebView.hashCode();
        setContentView(mWebView);
        setupWebView();
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra(EXTRA_TOPAGE);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected boolean showNavigationBar() {
        // Normal mode draws its own header, so the base navigation bar stays hidden there whatever
        // EXTRA_HASNAVGATION says.
        return !mIsNormal && getIntent().getBooleanExtra(EXTRA_HASNAVGATION, true);
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgent = getIntent().getStringExtra(EXTRA_USERAGENT);
        if (!TextUtils.isEmpty(userAgent)) {
            // The extra is appended with no separator, so a caller that wants a space must include
            // it, as in " tag/1".
            settings.setUserAgentString(settings.getUserAgentString() + userAgent);
        }
        mPayJsInterface = new PayJsInterface(this, mWebView);
        mWebView.addJavascriptInterface(mPayJsInterface, "Milalio");
        // Both objects become JavaScript globals, the bridge under the name Hybrid. They receive
        // mHybridId and the web view, so setup must follow the id assignment.
        mWebView.addJavascriptInterface(new HybridBridge(this, mHybridId), HybridBridge.JS_NAME);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (navigationBar != null) {
                    navigationBar.setTitle(title);
                }
            }
        });
    }

    /**
     * Carries out what an action asked of this page and answers the page's callback.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(HybridParam param) {
        // EventBus delivers every event to every registered hybrid activity, and this check keeps
        // each page to its own. A null mWebView means the activity is already destroyed.
        if (param.id != mHybridId || mWebView == null) {
            return;
        }
        // The first matching instanceof branch wins, and an event that matches none of the
        // branches is ignored.
        if (param instanceof HybridParamBack) {
            onBackPressed();
        } else if (param instanceof HybridParamShowHeader) {
            navigationBar.setVisibility(((HybridParamShowHeader) param).display ? View.VISIBLE : View.GONE);
        } else if (param instanceof HybridParamUpdateHeader) {
            updateHeader((HybridParamUpdateHeader) param);
        } else if (param instanceof HybridParamShowLoading) {
            if (HybridParamShowLoading.ACTION_SHOW.equals(((HybridParamShowLoading) param).action)) {
                showLoading();
            } else {
                hideLoading();
            }
        } else if (param instanceof HybridParamSetShareData) {
            // The result of cover() replaces any share data stored earlier.
            mShareData = ((HybridParamSetShareData) param).cover();
        } else if (param instanceof HybridParamShare) {
            share((HybridParamShare) param);
        } else if (param instanceof HybridParamBadgeShare) {
            HybridParamBadgeShare badge = (HybridParamBadgeShare) param;
            // Badge and user-page shares become ordinary share requests; a user-page share passes
            // no type list.
            share(new HybridParamShare(badge.id, badge.title, badge.desc, badge.image, badge.link, badge.types));
        } else if (param instanceof HybridParamShareUserPage) {
            HybridParamShareUserPage page = (HybridParamShareUserPage) param;
            share(new HybridParamShare(page.id, page.title, page.content, page.image, page.url, null));
        } else if (param instanceof HybridParamColseCache) {
            // open=true turns caching off with LOAD_NO_CACHE; false restores LOAD_DEFAULT.
            mWebView.getSettings().setCacheMode(((HybridParamColseCache) param).open
                    ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        } else if (param instanceof HybridParamAjax) {
            final HybridParamAjax ajax = (HybridParamAjax) param;
            HybridAjaxService.request(ajax, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // A null from the service, caused by a bad URL or a network failure, reaches
                    // the page as an empty string.
                    answer(ajax.callback, value == null ? "" : value);
                }
            });
        } else if (param instanceof HybridParamCallback) {
            onCallbackParam((HybridParamCallback) param);
        }
    }

    private void onCallbackParam(HybridParamCallback param) {
        // Branches that fill param.data are answered by the check at the end. Branches that open a
        // picker, scanner or location request answer later from their own callbacks.
        if (param instanceof HybridParamGetUserInfo) {
            param.data = HybridAction.mGson.toJson(AccountUtil.getCurrentUser2());
        } else if (param instanceof HybridParamDevice) {
            param.data = RequestManager.getInstance().getDeviceId();
        } else if (param instanceof HybridParamNetworkType) {
            // The result is wifi on Wi-Fi, otherwise mobile when any connection exists, otherwise
            // none.
            param.data = NetworkUtils.isWifi(this) ? "wifi" : NetworkUtils.isConnected(this) ? "mobile" : "none";
        } else if (param instanceof HybridParamAudio) {
            // The player posts one object again and again: drop the last answer before writing it.
            param.data = null;
            param.data = HybridAction.mGson.toJson(param);
        } else if (param instanceof HybridParamLocation) {
            answerLocation(param.callback);
        } else if (param instanceof HybridParamOnMsgReceived) {
            // The name is only stored here; the HybridNativeReceivedMsg subscriber answers it
            // later.
            mMsgCallback = param.callback;
        } else if (param instanceof HybridParamRefresh) {
            mWebView.reload();
        } else if (param instanceof HybridParamWebViewHide) {
            mWebView.setVisibility(View.GONE);
        } else if (param instanceof HybridParamWebViewShow) {
            mWebView.setVisibility(View.VISIBLE);
        } else if (param instanceof HybridParamScreenshot) {
            BitmapUtil.saveViewAsImage(getApplicationContext(), mWebView, true);
        } else if (param instanceof HybridParamLog) {
            // Login only opens the login screen; the two med_ fields are not read here.
            ActivityNavigator.startLogin(this);
        } else if (param instanceof HybridParamShowKeyboard) {
            InputWidgetDialogFragment.newInstance((HybridParamShowKeyboard) param)
                    .show(getSupportFragmentManager(), "hybrid_input");
        } else if (param instanceof HybridParamPayInfo) {
            HybridParamPayInfo pay = (HybridParamPayInfo) param;
            // paybywxpay goes to payByWxPay, and every other tagname goes to payByAliPay, each
            // with the page's own callback name.
            if ("paybywxpay".equals(pay.tagname)) {
                mPayJsInterface.payByWxPay(pay.payInfo, pay.callback);
            } else {
                mPayJsInterface.payByAliPay(pay.payInfo, pay.callback);
            }
        } else if (param instanceof HybridParamUpload) {
            mUpload = (HybridParamUpload) param;
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            intent.setMaxCount(mUpload.count);
            // Request code 13 links the picker result back to mUpload. A second upload before the
            // first returns replaces mUpload.
            startActivityForResult(intent, 13);
        } else if (param instanceof HybridParamQrcode) {
            mQrcodeCallback = param.callback;
            // For request code 112, onActivityResult answers mQrcodeCallback with the result
            // extra.
            QrCodeUtils.requestCameraAndScan(this, null, 112);
        } else if (param instanceof HybridParamReward) {
            HybridParamReward reward = (HybridParamReward) param;
            // type and dataId arrive as text and are parsed as decimal integers, so "3" gives 3.
            AdmireDialog.show(this, Integer.parseInt(reward.type), Integer.parseInt(reward.dataId));
        }
        // data takes priority over callbackData. With neither set, no answer is sent at this
        // point.
        if (param.data != null) {
            answer(param.callback, param.data);
        } else if (param.callbackData != null) {
            answer(param.callback, param.callbackData.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result without data, sends no answer.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 112) {
            answer(mQrcodeCallback, data.getStringExtra("result"));
        } else if (requestCode == 13) {
            upload(mUpload, data.<FileEntity>getParcelableArrayListExtra("SELECTED_PHOTOS"));
        }
    }

    /**
     * Uploads the picked photos and answers the page {fileIds, fileUrls}, index n in each the same file.
     */
    private void upload(final HybridParamUpload upload, ArrayList<FileEntity> photos) {
        // The loading view stays up until the upload finishes or fails; both paths hide it.
        showLoading();
        // observeOn moves the result to the main thread before the web view is touched. isPublic 1
        // means public, and any other value means private.
        QiniuUploader.upload(new QiniuConfig().setEntities(photos).setPublicFlag(upload.isPublic == 1)
                .setBucket(upload.bucket).setWaterText(upload.waterText)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> files) throws Exception {
                        hideLoading();
                        JSONArray fileIds = new JSONArray();
                        JSONArray fileUrls = new JSONArray();
                        for (FileEntity file : files) {
                            fileIds.put(file.getFileId());
                            fileUrls.put(file.getFileUrl());
                        }
                        answer(upload.callback, new JSONObject().put("fileIds", fileIds).put("fileUrls", fileUrls).toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        // A failure still answers, with two empty arrays, so both paths give the
                        // page the same JSON shape.
                        answer(upload.callback, new JSONObject().put("fileIds", new JSONArray())
                                .put("fileUrls", new JSONArray()).toString());
                    }
                });
    }

    /**
     * Messages arrive for the page once it asked for them with onmsgreceived.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(HybridNativeReceivedMsg msg) {
        if (mWebView != null && !TextUtils.isEmpty(mMsgCallback)) {
            // Each message's data is sent unchanged to the one stored callback.
            answer(mMsgCallback, msg.data);
        }
    }

    private void answer(String callback, String data) {
        // A null or empty callback name means the page expects no answer, and a destroyed web view
        // is skipped.
        if (mWebView != null && !TextUtils.isEmpty(callback)) {
            PayJsInterface.doCallBack(mWebView, callback, data);
        }
    }

    /**
     * Answers "latitude,longitude" with the first reading that has a fix.
     */
    private void answerLocation(final String callback) {
        final LocationClient client = new LocationClient(getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A reading whose latitude or longitude equals Double.MIN_VALUE counts as having
                // no fix. The client keeps running and waits for the next reading.
                if (location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                    // Stopping and unregistering on the first fix makes the answer one-shot.
                    // Removing the client from the list keeps onDestroy from stopping it again.
                    client.stop();
                    client.unRegisterLocationListener(this);
                    mLocationClients.remove(client);
                    answer(callback, location.getLatitude() + "," + location.getLongitude());
                }
            }
        });
        mLocationClients.add(client);
        client.start();
    }

    private void updateHeader(HybridParamUpdateHeader header) {
        if (header.title != null) {
            navigationBar.setTitle(header.title);
        }
        if (header.right == null || header.right.isEmpty()) {
            navigationBar.hideRightButton();
            return;
        }
        // Only the first button is shown. Its tagname is the label, and its callback and data are
        // what a click sends.
        final HybridParamCallback button = header.right.get(0);
        navigationBar.setRightText(button.tagname);
        navigationBar.showRightButton();
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(button.callback, button.data == null ? "" : button.data);
            }
        });
    }

    private void share(HybridParamShare share) {
        // A share with no title falls back to the data saved by setsharedata, which replaces the
        // whole request, including its types.
        if (share.title == null && mShareData != null) {
            share = mShareData;
        }
        ShareUtil.startShare(getSupportFragmentManager(), share.title, share.desc, share.image, share.link,
                share.innerlink, ShareContentParams.FROM_H5, share.dataType, share.types, 0,
                share.groupName, share.innerlink, share.image, new ShareListener(60, ""));
    }

    @Override
    public void onBackPressed() {
        // Both the back action and the hardware back key walk the web history before the activity
        // closes.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops clients still waiting for a fix, so their listeners cannot answer after the web
        // view is gone.
        for (LocationClient client : mLocationClients) {
            client.stop();
        }
        mLocationClients.clear();
        if (mWebView != null) {
            // Unregistering here matches the registration, which happens only in hybrid mode,
            // where mWebView is set.
            EventBus.getDefault().unregister(this);
            mPayJsInterface.destroy();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
