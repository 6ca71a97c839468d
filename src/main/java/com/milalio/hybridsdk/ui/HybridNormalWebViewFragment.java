/*
 * Shows an ordinary web page under a header built in code, with back, close, title and share
 * controls, and no hybrid bridge. onCreateView assembles the header and a HybridWebView.
 * onViewCreated enables JavaScript and DOM storage, copies the page title into the header and
 * loads the EXTRA_TOPAGE argument. onClick sends the header buttons to web history, to finishing
 * the activity, or to the share sheet. onDestroyView destroys the web view and clears the field.
 */
package com.milalio.hybridsdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalio.hybridsdk.widget.HybridWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.sharesdk.ShareUtil;
import net.milalio.milalio.sharesdk.share.ShareContentParams;

/**
 * 普通网页: 自带返回、关闭、标题和分享的头部, 不接 Hybrid 动作 (HybridActionOpenLink 打开的链接)
 */
public class HybridNormalWebViewFragment extends Fragment {
    ImageView hybridNormalBack;
    TextView hybridNormalClose;
    TextView hybridNormalTitle;
    ImageView hybridNormalShare;

    private HybridWebView mWebView;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The header has a fixed height of 48dp. The web view gets height 0 with weight 1, so it
        // fills all the remaining space.
        root.addView(createHeader(root), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        mWebView = new HybridWebView(inflater.getContext());
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The returned Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, root);
        return root;
    }

    private View createHeader(ViewGroup parent) {
        LinearLayout header = new LinearLayout(parent.getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        ImageView back = new ImageView(parent.getContext());
        // onClick compares against the ids set here, so each control must keep its id.
        back.setId(R.id.hybrid_normal_back);
        back.setImageResource(R.drawable.icon_back);
        back.setPadding(dp(12), 0, dp(12), 0);
        header.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(parent.getContext());
        close.setId(R.id.hybrid_normal_close);
        close.setText(R.string.close);
        close.setGravity(Gravity.CENTER);
        header.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(parent.getContext());
        title.setId(R.id.hybrid_normal_title);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Width 0 with weight 1 gives the title the space between the fixed-width buttons.
        // Single-line with an end ellipsis keeps a long title from wrapping.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ImageView share = new ImageView(parent.getContext());
        share.setId(R.id.hybrid_normal_share);
        share.setImageResource(R.mipmap.ic_share_black);
        share.setPadding(dp(12), 0, dp(12), 0);
        header.addView(share, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return header;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (hybridNormalTitle != null) {
                    hybridNormalTitle.setText(title);
                }
            }
        });
        // The arguments are the host activity's intent extras, so the URL is read under the same
        // EXTRA_TOPAGE key. With no arguments or an empty URL, nothing is loaded.
        String url = getArguments() == null ? null : getArguments().getString(HybridWebViewActivity.EXTRA_TOPAGE);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hybrid_normal_back) {
            // Back walks the web history first, and finishes the activity only when there is no
            // earlier page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.hybrid_normal_close) {
            getActivity().finish();
        } else if (id == R.id.hybrid_normal_share) {
            // The current page title serves as both share title and description, and the web
            // view's current URL is the link.
            String title = hybridNormalTitle.getText().toString();
            ShareUtil.startShare(getFragmentManager(), title, title, null, mWebView.getUrl(), null,
                    ShareContentParams.FROM_H5, null, null, 0, "", null, null, new ShareListener(60, ""));
        }
    }

    private int dp(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 12dp at density
        // 2.625 is 31.5px, and adding 0.5 gives 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mWebView is set to null after destroy, so no later code uses a destroyed view.
        // onCreateView builds a new one if the view is created again.
        mUnbinder.unbind();
        mWebView.destroy();
        mWebView = null;
    }
}
