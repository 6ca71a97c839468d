/*
 * Turns error conditions into user feedback: status codes and network failures become toasts, and
 * a lost session becomes a non-cancelable dialog over the top activity. showOfflineDialog also
 * stops the heartbeat and avoids stacking dialogs through the fragment tag "dialog_offline" and
 * the static timestamp lastOfflineDialogTime, which either dialog button resets.
 * isContextDestroyed lets callers skip UI work for a BaseActivity that is already destroyed.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.StatusMessages;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * 错误处理帮助器
 */
public class ErrorHandler {

    /**
     * Milliseconds when the offline dialog was last shown; 0 before the first dialog and -1 after
     * a button press, and the throttle in showOfflineDialog ignores both because it only checks
     * positive values.
     */
    static long lastOfflineDialogTime;

    /**
     * 根据错误码显示Toast
     */
    public static void showErrorByCode(int errCode) {
        String message = null;
        // The codes in the first group are silent; every other code, case 3 included, is toasted
        // with the text StatusMessages gives for it, through the application context.
        switch (errCode) {
            case 1000:
            case 10015:
            case 12006:
            case 20004:
            case 90001:
                //这些错误码不显示toast
                break;
            case 3:
                message = StatusMessages.getMessage(errCode);
                ToastUtils.show(MilalioApp.getApplication(), message);
                break;
            default:
                message = StatusMessages.getMessage(errCode);
                ToastUtils.show(MilalioApp.getApplication(), message);
                break;
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(String message) {
        // Null and empty messages are dropped; the toast is shown on the top activity from
        // ActivityStack.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(ActivityStack.getTopActivity(), message);
        }
    }

    /**
     * 显示离线对话框
     *
     * @param message 掉线信息
     */
    public static void showOfflineDialog(String message) {
        // The heartbeat is stopped on every call, even when no dialog or toast follows.
        HeartBeatHelper.stop();
        Activity topActivity = ActivityStack.getTopActivity();

        // Nothing more happens unless the top activity exists, is a FragmentActivity (needed for
        // the support fragment manager) and is not the login screen.
        if (topActivity != null && topActivity instanceof FragmentActivity && !(topActivity instanceof LoginActivity)) {
            final FragmentActivity fragmentActivity = (FragmentActivity) topActivity;
            // Without a message there is no dialog: a toast is shown and the navigator is called
            // at once with 1, the same value the re-login button passes.
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show(fragmentActivity, R.string.status_code_20004);
                ActivityNavigator.navigate(fragmentActivity, 1);
            } else {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                Fragment fragmentWeakReference = fragmentManager.findFragmentByTag("dialog_offline");
                // A visible fragment under the same tag means a dialog is already on screen.
                if (fragmentWeakReference != null && fragmentWeakReference.isVisible()) {
                    //对话框已经显示，不再重复显示
                    return;
                }
                // A call within the long-press timeout of the previous dialog returns, e.g. a call
                // 100 ms after a dialog was shown is dropped when that timeout exceeds 100 ms.
                if (lastOfflineDialogTime > 0 && System.currentTimeMillis() - lastOfflineDialogTime <= ViewConfiguration.getLongPressTimeout()) {
                    //设置对话框显示的最小时间间隔
                    return;
                }

                lastOfflineDialogTime = System.currentTimeMillis();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                dialog.setMessage(message);
                dialog.setTitle(MilalioApp.getApplication().getString(R.string.login_offline));
                dialog.setNegativeButton(MilalioApp.getApplication().getString(R.string.settings_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resetting to -1 lets the next offline event show a dialog immediately.
                        lastOfflineDialogTime = -1;
                        dialog.dismiss();
                        ActivityNavigator.navigate(fragmentActivity, 0);
                    }
                });
                dialog.setPositiveButton(Html.fromHtml(MilalioApp.getApplication().getString(R.string.user_relogin)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastOfflineDialogTime = -1;
                        dialog.dismiss();
                        // The user's phone is stored under "last_account" before leaving, only
                        // when it is non-empty.
                        String userPhone = AccountUtil.getUserPhone();
                        if (!TextUtils.isEmpty(userPhone)) {
                            SpUtils.putString(MilalioApp.getApplication(), "last_account", userPhone);
                        }
                        ActivityNavigator.navigate(fragmentActivity, 1);
                    }
                });
                // The dialog can only be left through one of its two buttons.
                dialog.setCancelable(false);
                transaction.add(dialog, "dialog_offline");
                // Unlike commit, this does not throw when the activity has already saved its
                // state.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示网络错误
     */
    public static void showNetworkError(VolleyError error) {
        showNetworkError(error, true);
    }

    public static void showNetworkError(VolleyError error, boolean showError) {
        // Nothing is shown for a null error or when showError is false.
        if (error != null && showError) {
            String message = MilalioApp.getApplication().getString(R.string.network_not_connected_tips);
            // A positive HTTP status is appended, e.g. a 503 response gives the tips text followed
            // by "(503)"; errors with no response show the bare text.
            if (error.networkResponse != null && error.networkResponse.statusCode > 0) {
                message = message + "(" + error.networkResponse.statusCode + ")";
            }
            ToastUtils.show(MilalioApp.getApplication(), message);
        }
    }

    /**
     * 判断上下文环境是否已经销毁了
     */
    public static boolean isContextDestroyed(Context context) {
        if (context != null) {
            // Only a BaseActivity can report destruction; null and any other context give false.
            if (context instanceof BaseActivity) {
                return ((BaseActivity) context).hasDestroyed();
            }
        }
        return false;
    }
}
