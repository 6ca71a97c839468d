/*
 * Shows a mandatory upgrade notice and drives downloading and installing the new package.
 * setUpdateInfo loads the release notes into the WebView and stores the upgrade entity as the
 * button's tag. A tap hides the notes, shows progress, and either finds a package already
 * downloaded or starts a download. Download callbacks then move the view between progress with the
 * button hidden, finished with the button labelled done and install started, or retry with the
 * notes and button shown again.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.qpdstudio.logger.Logger;

import java.io.File;

import net.milalio.milalio.R;
import net.milalio.milalio.common.download.DownloadEventHub;
import net.milalio.milalio.common.download.DownloaderFactory;
import net.milalio.milalio.entity.UpgradeInfoResponseEntity;
import net.milalio.milalio.utils.UpgradeUtil;

public class ForceUpgradeView extends FrameLayout {

    private ProgressBar mProgressBar;
    private WebView webView;
    private TextView mUpgradeBtn;
    private View mLine;
    private View mUpgradeTips;

    public ForceUpgradeView(Context context) {
        super(context);
        initViews(context);
    }

    public ForceUpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ForceUpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.force_upgrade_layout, this);
        webView = (WebView) v.findViewById(R.id.upgrade_webview);
        mProgressBar = (ProgressBar) v.findViewById(R.id.upgrade_progressbar);
        mUpgradeTips = v.findViewById(R.id.upgrade_state);
        mUpgradeBtn = (TextView) v.findViewById(R.id.upgrade_button);
        mLine = v.findViewById(R.id.line_top_button);
        // Notes render as fixed text: zoom and both scrollbars are off and the default font size
        // is 14.
        webView.setScrollContainer(true);
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(false);
        webView.setBackgroundColor(Color.WHITE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSetting.setDefaultFontSize(14);
    }

    public void setUpdateInfo(UpgradeInfoResponseEntity entity) {
        // The description is loaded as UTF-8 HTML. The button's listener is attached only here, so
        // the button does nothing before this call.
        webView.loadDataWithBaseURL(null, entity.getData().getDesc(), "text/html", "utf-8", null);
        mUpgradeBtn.setOnClickListener(clickListener);
        // The tag carries the entity to the click listener, which reads it back from the button.
        mUpgradeBtn.setTag(entity);
    }

     /**
      * Field initializers run after the FrameLayout constructor and before initViews, so this
      * listener exists by the time setUpdateInfo attaches it.
      */
     View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            webView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            // If the bar is already full the button stays shown; otherwise the tips replace it and
            // the line turns invisible, keeping its space.
            if (mProgressBar.getProgress() == mProgressBar.getMax()) {
                mUpgradeTips.setVisibility(GONE);
                mUpgradeBtn.setVisibility(VISIBLE);
                mLine.setVisibility(VISIBLE);
            } else {
                mUpgradeTips.setVisibility(VISIBLE);
                mUpgradeBtn.setVisibility(GONE);
                mLine.setVisibility(INVISIBLE);
            }

            final UpgradeInfoResponseEntity entity = (UpgradeInfoResponseEntity) mUpgradeBtn.getTag();
            String file = entity.getData().getUrl();
            // When this returns true no download starts and the view only shows the finished
            // state.
            boolean installIfDownloaded = UpgradeUtil.getInstance().installIfDownloaded(v.getContext(), file, entity.getCurrentVersion());
            if (installIfDownloaded) {
                mProgressBar.setProgress(100);
                mUpgradeTips.setVisibility(GONE);
                mUpgradeBtn.setVisibility(VISIBLE);
                mLine.setVisibility(VISIBLE);
                mUpgradeBtn.setText(R.string.umeng_common_download_finish);
            }else {
                download(entity);
            }
        }
    };

    private void download(final UpgradeInfoResponseEntity entity) {
        // The callback is set on the downloader from DownloaderFactory before the download starts,
        // so progress and completion reach this view.
        DownloaderFactory.getBaseDownloader().setCallback(new DownloadEventHub.DownloadCallback() {
            @Override
            public void onError(String part) {
                showRetry();
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                mLine.setVisibility(VISIBLE);
                mUpgradeBtn.setVisibility(VISIBLE);
                mUpgradeBtn.setText(R.string.umeng_common_download_finish);
                mProgressBar.setProgress(100);
                mUpgradeTips.setVisibility(GONE);
                // Installs from the path the task reports, which download below sets from
                // getDownloadedApkFile for the same url and version.
                UpgradeUtil.getInstance().installApk(getContext(), new File(task.getPath()));
            }

            @Override
            public void onError(String str, String str2) {
                showRetry();
            }

            @Override
            public void onProgress(BaseDownloadTask task, int j, int k, int progress) {
                // Each progress event also hides the button and line while the bar moves.
                mProgressBar.setProgress(progress);
                mUpgradeBtn.setVisibility(GONE);
                mLine.setVisibility(INVISIBLE);
            }
        });

        Logger.tag("upgrade").i("upgrade app url = %s",entity.getData().getUrl());
        // The target path comes from the url and current version, the same pair checked by
        // installIfDownloaded on click. The entity is passed along as the third argument.
        DownloaderFactory.getBaseDownloader().download(entity.getData().getUrl()
                , UpgradeUtil.getInstance().getDownloadedApkFile(entity.getData().getUrl(), entity.getCurrentVersion()).getAbsolutePath()
                , entity);

    }

    /**
     * Restores the notes and button so the user can tap again, which reruns the click listener and
     * starts a new download.
     */
    private void showRetry() {
        mProgressBar.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        mUpgradeTips.setVisibility(GONE);
        mUpgradeBtn.setVisibility(VISIBLE);
        mLine.setVisibility(VISIBLE);
    }
}
