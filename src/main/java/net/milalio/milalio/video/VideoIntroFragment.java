/*
 * Shows a video's description as HTML in a WebView, filled from the details update event on the
 * event bus. The fragment registers when its view is created; onDestroy unregisters it and
 * destroys the WebView. The stored video id gates the analytics call made when the tab becomes
 * visible.
 */
package net.milalio.milalio.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.Subscribe;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * 视频简介
 */
public class VideoIntroFragment extends BaseFragment {

    private WebView contentView;

    private int videoId;

    private WebViewClient webClient = new IntroWebViewClient(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_intro, container, false);
        contentView = (WebView) view.findViewById(R.id.web_content);
        setupWebView();
        return view;
    }

    /**
     * 初始化视频简介
     */
    private void setupWebView() {
        EventBusUtils.register(this);
        contentView.getSettings().setDefaultTextEncodingName("UTF-8");
        contentView.setWebViewClient(webClient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (contentView != null) {
            // destroy releases the WebView's resources, and the field is nulled so no later call
            // reaches the destroyed view.
            contentView.destroy();
            contentView = null;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event != null) {
            switch (event.getType()) {
                case EventMsg.VIDEO_DETAILS_TAB_UPDATE:
                    Object data = event.getMessage();
                    if (data instanceof VideoDetailsEntity) {
                        VideoDetailsEntity details = (VideoDetailsEntity) data;
                        videoId = details.getId();
                        // A null base URL leaves relative links in the HTML without a base, and
                        // the history URL is null as well.
                        String content = details.getContent();
                        // The content is loaded as-is with UTF-8, so it is neither base64 nor
                        // URL-decoded.
                        contentView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is reported before a details event gives a positive id.
        if (isVisibleToUser && videoId > 0) {
            onEvent("video_tab_info", String.valueOf(videoId));
        }
    }

}
