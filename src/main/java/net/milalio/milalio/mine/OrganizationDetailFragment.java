/*
 * Shows the organization's detail page in a WebView. onCreate reads the target id from the
 * BUNDLE_ID argument. onCreateView inflates the layout, attaches DetailWebViewClient and calls
 * loadDetailPage. That method adds the signed-in user id and the target id as query parameters to
 * ORGANIZATION_DETAIL_URL and starts the loading animation.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;

import cz.msebera.android.httpclient.client.utils.URIBuilder;
import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingAnimView;

/**
 * 机构独立界面
 */

public class OrganizationDetailFragment extends BaseStatisticAdapterFragment {
    WebView webView;
    RelativeLayout loadingLayout;
    LoadingAnimView loadingAnim;
    ActivityHelper statusHelper = new ActivityHelper(this);
    /**
     * Defaults to 0 when the fragment has no arguments.
     */
    private int targetUserId;

    private WebViewClient webClient = new DetailWebViewClient(this);

    private void loadDetailPage() {
        // If the base URL cannot be parsed the exception is only logged: nothing loads and the
        // loading overlay stays hidden, because it is shown after loadUrl.
        try {
            URIBuilder builder = new URIBuilder(ApiUrls.ORGANIZATION_DETAIL_URL);
            builder.addParameter("userId", String.valueOf(AccountUtil.getUserId()));
            builder.addParameter("targetUserId", String.valueOf(targetUserId));
            webView.loadUrl(builder.toString());
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnim.startAnim();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUserId = bundle.getInt("BUNDLE_ID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_detail, container, false);
        webView = (WebView) view.findViewById(R.id.web_content);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.ray_loading);
        loadingAnim = (LoadingAnimView) view.findViewById(R.id.loading_progressbar);
        // Set before loadDetailPage so the first load already goes through this client.
        webView.setWebViewClient(webClient);
        loadDetailPage();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
