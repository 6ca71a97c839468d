/*
 * Preview step of a link recommendation: it shows the title from "BUNDLE_ARGE" in the navigation
 * bar and loads the URL from "BUNDLE_ARGE_TWO" in a web view. Its right button returns RESULT_OK,
 * which RepasteInfoActivity takes as the signal to publish.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.view.MilalioWebView;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 一键推荐预览页
 */
public class RepastePreviewActivity extends NavigationActivity {

    @BindView(R.id.med_webview)
    MilalioWebView mMedWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_med_webview);
        ButterKnife.bind(this);
        loadPreviewContent();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setRightText("发布");
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回到上一页
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 加载预览内容
     */
    private void loadPreviewContent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the page stays blank and untitled.
        if (bundle != null) {
            String title = bundle.getString("BUNDLE_ARGE");
            String url = bundle.getString("BUNDLE_ARGE_TWO");
            navigationBar.setTitle(title);
            mMedWebview.loadUrl(url);
        }
    }

}
