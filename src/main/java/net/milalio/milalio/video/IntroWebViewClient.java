package net.milalio.milalio.video;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Web client of the video intro: a link tapped in the intro text opens in the app's web page
 * instead of replacing the intro.
 */
class IntroWebViewClient extends WebViewClient {

    private final Fragment fragment;

    IntroWebViewClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (fragment.getActivity() == null) {
            return true;
        }
        ActivityNavigator.openUrl(fragment.getActivity(), url);
        return true;
    }
}
