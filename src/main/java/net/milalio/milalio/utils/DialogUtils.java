/*
 * Shows dialogs used around the app: a static permission prompt that sends the user to the system
 * app-settings screen, a static bottom wheel picker over a string-array resource, and one shared
 * loading dialog reached through getInstance. showLoading and hideLoading share that dialog and
 * the time it was last shown; hideLoading resets the time so the next showLoading displays at
 * once.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.ArrayRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.view.WheelView;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.LoadingDialog;

public class DialogUtils {
    //权限设置弹窗
    public static void showPermissionDialog(final Activity activity, String content, final boolean finishActivity) {

        (new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton(activity.getString(R.string.go_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the system list of installed apps so the user can grant the
                        // permission there; the activity is closed afterwards when finishActivity
                        // is true.
                        activity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel also finishes when asked; since the dialog is not cancelable, one
                        // of the two buttons is the only way to close it.
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                }).setCancelable(false)).create().show();
    }

    private static DialogUtils instance;

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Created on the first showLoading and reused for every later show.
     */
    private LoadingDialog loadingDialog;
    /**
     * Time of the last show in milliseconds; zero before the first show and -1 after hideLoading,
     * both of which let the next show through at once.
     */
    private long lastShownTime;

    public void showLoading(FragmentManager manager) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(false);
        }

        // Shows only when not visible and either no recent show is recorded or more than the
        // long-press timeout has passed since the last one. Example: with a 500 ms timeout, a
        // second call 200 ms after a show is ignored.
        if (!loadingDialog.isVisible() && (lastShownTime <= 0 || System.currentTimeMillis() - lastShownTime >
                ViewConfiguration.getLongPressTimeout())) {
            lastShownTime = System.currentTimeMillis();
            loadingDialog.show(manager, "loading");
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            lastShownTime = -1;
            // Any exception thrown by dismiss is ignored.
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 显示从字符串数组中选择一项的底部滚轮dialog
     */
    public static void showSelectDialog(@ArrayRes final int arrayResId, final FragmentActivity activity, final Consumer<String> consumer) {
        final BottomDialogFragment dialog = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
        dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                final List<String> dataList = Arrays.asList(activity.getResources().getStringArray(arrayResId));
                final WheelView wheelView = ((WheelView) view.findViewById(R.id.wv_slect_title));
                wheelView.setItems(dataList);
                // Starts on the middle item: index 2 for five entries, and also 2 for four, since
                // 4 / 2 = 2.
                wheelView.setSelection(dataList.size() / 2);
                TextView tvConfirm = view.findViewById(R.id.tv_confirm);
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the consumer runs, and any exception from the
                        // lookup or the consumer is printed rather than passed on.
                        dialog.dismiss();
                        try {
                            consumer.accept(dataList.get(wheelView.getSelected()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The activity's class name serves as the fragment tag.
        dialog.show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

}
