/*
 * Configures a WebView for the app's pages and gives page scripts a Java object under the name
 * "Milalio". Each of the four constructors runs the framework constructor and then the same setup.
 * That setup appends an app version token to the user agent and turns on JavaScript, storage, zoom
 * and the wide viewport. It also registers the bridge and installs a client that removes the
 * bridge when navigation moves to a different host. Page scripts call medOpen to hand a URL to the
 * app router.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.milalio.milalio.R;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.LogUtils;

public class MilalioWebView extends WebView {
    private static final String TAG = MilalioWebView.class.getSimpleName();

    public MilalioWebView(Context context) {
        super(context);
        initWebView();
    }

    public MilalioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public MilalioWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }



    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MilalioWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView();
    }

    /**
     * The default user agent is read before it is changed, so the app token is appended to the
     * engine's string rather than replacing it. For example, "...Mobile Safari/537.36" becomes
     * "...Mobile Safari/537.36;milalio/" followed by the version name.
     */
    private void initWebView() {
        WebSettings webSettings = getSettings();
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent + ";milalio/" + AppInfoUtil.getVersionName(getContext());
        webSettings.setUserAgentString(userAgent);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (DeviceUtils.isNormalLayoutSupported()) {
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
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // The literal "Milalio" equals CommonJsInterface.MILALIO, which the client below uses to
        // remove this same registration, so both must stay the same.
        this.addJavascriptInterface(new CommonJsInterface(getContext()), "Milalio");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The host of the page now shown is compared with the host of the requested URL,
                // ignoring case. Two null hosts count as equal; a null on only one side counts as
                // different.
                String currentUrl = view.getUrl();
                String currentHost = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
                String targetHost = Uri.parse(url).getHost();
                // A page on another host opens here too, but without the "Milalio" bridge.
                if (!(currentHost == null ? targetHost == null : currentHost.equalsIgnoreCase(targetHost))) {
                    view.removeJavascriptInterface(CommonJsInterface.MILALIO);
                }
                // Returning false lets this WebView load the URL itself instead of handing it
                // elsewhere.
                return false;
            }

        });
        setBackgroundColor(getResources().getColor(R.color.white));
    }


    public static class CommonJsInterface {
        public static final String MILALIO = "Milalio";

        Context context;
        public CommonJsInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page script on a WebView thread, not the main thread. Returns 0 when the
         * launch goes through and -1 when starting the activity or navigating throws.
         */
        @JavascriptInterface
        public int medOpen(String url) {
            LogUtils.d2("CommonJsInterface", " jsInterface medOpen url:" + url);
            int result = 0;
            Intent intent = new Intent();
            intent =  MedRouterHelper.withUrl(url).queryTarget().getmIntent(context);
            intent.putExtra("isFromLink", true);
            try {
                // When the router resolves no component, its own navigation handles the URL. That
                // path works from the URL again, so the "isFromLink" extra set above is not passed
                // along.
                if (intent.getComponent() == null){
                    MedRouterHelper.withUrl(url).queryTarget().navigation(context);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
            return result;
        }

    }
}
