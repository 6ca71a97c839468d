/*
 * Checks the server for a newer app version, shows an optional or forced upgrade dialog, and
 * downloads and installs the APK. checkUpgrade maps the server action to a status, saves it in
 * preferences and passes it to the callback, which can then call showUpgradeDialog with the same
 * response. The optional dialog installs an APK already at the expected download path, or else
 * starts a download to that path. installApk then launches the system installer. The single lazily
 * created instance keeps no fields of its own; the shared state is the saved status and the files
 * in the download directory.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.qpdstudio.logger.Logger;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.download.DownloadCallbacks;
import net.milalio.milalio.common.download.DownloaderFactory;
import net.milalio.milalio.entity.UpgradeInfoResponseEntity;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.view.ForceUpgradeView;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class UpgradeUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateStatus {
    }

    private static UpgradeUtil instance;

    public File getDownloadedApkFile(String downloadUrl, String versionName) {
        // 根据版本名称和url将替换成下载的文件名称
        String downloadName = downloadUrl.hashCode() + "-" + versionName.hashCode();
        Logger.i("getDownloadedApkFile url = %s , versionName = %s , fileName = %s", downloadUrl, versionName, downloadName);
        File file = new File(StorageUtils.getDownloadDir(), downloadName + ".apk");
        return file;
    }

    public File getDownloadTempApkFile(String downloadUrl, String versionName) {
        // 根据版本名称和url将替换成下载的文件名称
        String downloadName = downloadUrl.hashCode() + "-" + versionName.hashCode();
        Logger.i("getDownloadTempApkFile url = %s , versionName = %s , fileName = %s", downloadUrl, versionName, downloadName);
        File file = new File(StorageUtils.getDownloadDir(), downloadName + ".tmp");
        return file;
    }

    public static UpgradeUtil getInstance() {
        if (instance == null) {
            instance = new UpgradeUtil();
        }
        return instance;
    }

    public void checkUpgrade(final UpgradeCallback callback) {
        RequestManager.getInstance().sendRequest(Request.Method.GET, buildVersionUrl(), null, new ResponseListener<UpgradeInfoResponseEntity>() {
            @Override
            public void onResponse(UpgradeInfoResponseEntity response) {
                if (response != null) {
                    // Actions 1, 2 and 3 all count as an available upgrade (status 1); any other
                    // action gives status 2. The status is saved before the callback runs, so
                    // isUpgradeStatusSet already reflects it inside the callback.
                    int action = response.getData().getAction();
                    // 1 表示有新版本，2 表示没有
                    int status = 2;
                    if (action == 1 || action == 2 || action == 3) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                    saveUpgradeStatus(status);
                    if (callback != null) {
                        callback.onUpgradeStatus(status, response);
                    }
                }
            }

            // Errors are ignored: nothing is saved and the callback is not called, so the caller
            // gets no status on a network error.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, new TypeToken<UpgradeInfoResponseEntity>() {
        }.getType(), true);
    }

    private String buildVersionUrl() {
        Uri.Builder builder = Uri.parse(ApiConfig.upgradeUrl).buildUpon();
        // Any query already in the configured upgrade URL is dropped, so only platform,
        // clientVersion and clientChannel are sent.
        builder.clearQuery();
        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("clientVersion", RequestManager.getInstance().getAppVersion());
        builder.appendQueryParameter("clientChannel", RequestManager.getInstance().getClientType());
        return builder.build().toString();
    }

    public void showUpgradeDialog(final Context context, final FragmentManager fragmentManager, final UpgradeInfoResponseEntity info) {
        // The dialog is shown only when the response's client version equals the running app
        // version, ignoring case; otherwise this call does nothing.
        if (info.getClientVersion().equalsIgnoreCase(RequestManager.getInstance().getAppVersion())) {
            // Only action 2 forces the upgrade. Actions 1 and 3, and any other action, get the
            // dismissable dialog.
            boolean needForceUpdate = info.getData().getAction() == 2;
            MLAlertDialogFragment fragment = null;
            if (needForceUpdate) {
                //update force.
                fragment = buildForceUpgradeDialog(context, info);

            } else {
                fragment = MLAlertDialogFragment.newInstance();
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_view, null);
                TextView upgradeVersion = (TextView) view.findViewById(R.id.text_upgrade_version);
                WebView webView = (WebView) view.findViewById(R.id.web_upgrade_content);
                upgradeVersion.setText("V" + info.getCurrentVersion());
                webView.getSettings().setSupportZoom(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setDefaultFontSize(13);
                fragment.setCustomView(view);
                webView.loadDataWithBaseURL(null, info.getData().getDesc(), "text/html", "utf-8", null);
                fragment.setPositiveTextColor(context.getResources().getColor(R.color.press_gray_777777));
                fragment.setNegativeTextColor(context.getResources().getColor(R.color.press_blue_007eff));
                // The negative button is the update action and the positive button only cancels;
                // each has its text color set above.
                fragment.setNegativeButton(context.getString(R.string.UMUpdateNow), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已经下载好直接安装
                        if (installIfDownloaded(context, info.getData().getUrl(), info.getCurrentVersion())) {
                            return;
                        }
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            ToastUtils.show(MilalioApp.getApplication(), R.string.settings_network_connected_failed_tips);
                            return;
                        }
                        DownloaderFactory.getBaseDownloader().setProgressCallback(new DownloadCallbacks.ProgressCallback(context));
                        DownloaderFactory.getBaseDownloader().download(info.getData().getUrl(), UpgradeUtil.getInstance()
                                .getDownloadedApkFile(info.getData().getUrl(), info.getCurrentVersion()).getAbsolutePath(), info);
                    }
                });
                fragment.setPositiveButton(context.getString(R.string.cancel), null);
            }
            fragment.showDialog(fragmentManager);
        }
    }

    private MLAlertDialogFragment buildForceUpgradeDialog(Context context, UpgradeInfoResponseEntity info) {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        // Clicks do not close this dialog and it cannot be cancelled, so the forced dialog stays
        // open while ForceUpgradeView shows the update info.
        fragment.setDismissOnClick(false);
        fragment.setTitle(info.getData().getTitle());
        ForceUpgradeView forceUpgradeView = new ForceUpgradeView(context);
        forceUpgradeView.setUpdateInfo(info);
        fragment.setCustomView(forceUpgradeView);
        fragment.setCancelable(false);
        return fragment;
    }

    private UpgradeUtil() {

    }

    public void saveUpgradeStatus(int status) {
        // A failed save is printed and swallowed, so the stored status may keep its previous
        // value.
        try {
            CommonPrefs.saveInt(MilalioApp.getApplication(), "version_upgrade_status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUpgradeStatusSet() {
        int status = CommonPrefs.getInt(MilalioApp.getApplication(), "version_upgrade_status");
        // True only when the last saved status is 1, that is, when the last successful check found
        // action 1, 2 or 3.
        return status == 1;
    }

    public boolean installIfDownloaded(Context context, String downloadUrl, String version) {
        File file = getDownloadedApkFile(downloadUrl, version);
        // A missing or zero-length file counts as not downloaded. Otherwise this returns true once
        // the install has been attempted, even if installApk failed.
        if (!file.exists() || file.length() <= 0) {
            return false;
        }
        installApk(context, file);
        return true;
    }

    public void installApk(Context context, File file) {
        try {
            Intent intent = new Intent();
            // From API 24, a file URI handed to another app throws FileUriExposedException, so the
            // APK is shared as a FileProvider content URI with a read grant.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uri = FileProvider.getUriForFile(context, "net.milalio.milalio".concat(".provider"), file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            // NEW_TASK lets the installer start from a context that is not an activity, such as
            // the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to launch the installer deletes the APK, so the next installIfDownloaded
            // call returns false and the file is downloaded again.
            StorageUtils.deleteFile(file);
        }
    }


    public static abstract class UpgradeCallback {
        /**
         * status is 1 when an upgrade is available and 2 when it is not, as set in checkUpgrade.
         */
        public abstract void onUpgradeStatus(@UpdateStatus int status, UpgradeInfoResponseEntity info);
    }
}
