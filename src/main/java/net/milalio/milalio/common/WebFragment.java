/*
 * Shows a web page in a WebView, with JavaScript on, pages fitted to the screen width and a user
 * agent naming the app and its version. The URL comes from the fragment's _url argument and is
 * loaded, with the loading view shown, in onActivityCreated. The inflated root view is cached in
 * the fragment, so a recreated fragment view reuses the same WebView instead of building a new
 * one.
 */
package net.milalio.milalio.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.view.LoadingView;

@Deprecated
public class WebFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    private String url;
    LoadingView loadingView;
    private WebChromeClient chromeClient = new WebChromeHandler(this);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must be set and hold an _url entry, since getString is called on them
        // without a check.
        url = bundle.getString("_url");

        webView.loadUrl(url);
        loadingView.showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only for the first view. Later calls return the same WebView with its
        // settings and handlers already in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, null, false);
            webView = ((WebView) rootView.findViewById(R.id.webview));
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            // Wide viewport combined with overview mode starts pages zoomed out to fit the screen
            // width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            String version_code = AppInfoUtil.getVersionName(inflater.getContext());
            // Appends ";milalio/" and the app version to the default user agent, so pages can
            // identify the app and its version.
            settings.setUserAgentString(settings.getUserAgentString() + ";milalio/" + version_code);

            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(new WebViewHandler(this));
            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        }

        // detach the cached root view from its old parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

}
