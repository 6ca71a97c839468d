/*
 * Shows a short banner near the top of the screen reporting an upload of a case, post or case
 * record as in progress, failed or succeeded. Each constructor inflates the banner and sets its
 * text and icon from the status. For statuses with a follow-up action it also attaches a click
 * handler and builds touchable window parameters; other statuses get parameters that let touches
 * pass through. show() displays the banner once per cycle: on Android O and above as a long Toast,
 * otherwise as a window added through the WindowManager that removes itself after duration. The
 * shown flag links show and dismiss on the window path.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.toutiao.HeadLineWebActivity;
import net.milalio.milalio.businese.mine.my.MyDraftsActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DeviceUtils;

public class UploadingPopup {

    /**
     * Each value pairs a content kind (case, post, case record) with a phase: plain names are in
     * progress, SUCCEED and FAIL are finished.
     */
    public enum UploadStatus {
        TYPE_CASE,
        TYPE_POST,
        TYPE_CASE_REORD,
        TYPE_CASE_SUCCEED,
        TYPE_POST_SUCCEED,
        TYPE_CASE_REORD_SUCCEED,
        TYPE_CASE_FAIL,
        TYPE_POST_FAIL,
        TYPE_CASE_REORD_FAIL
    }

    private Context context;
    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Milliseconds before the window path removes the banner; the Toast path uses
     * Toast.LENGTH_LONG instead.
     */
    private final int duration = 4000;
    private TextView tipText;
    private TextView actionText;
    private ImageView statusIcon;
    private LinearLayout statusLayout;

    /**
     * Set by show and cleared only when dismiss removes the window; show returns early while it is
     * true.
     */
    private boolean shown = false;

    /**
     * Constructor for post results linked to a content hash. Only the three post statuses change
     * the text and icon; any other status keeps the layout's default contents. Only
     * TYPE_POST_SUCCEED gets a click action.
     */
    public UploadingPopup(Context context, UploadStatus status, String hash) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_uploading, null);
        // Fixes the banner row at 60dp high, with its width following its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(60.0));
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.ll_uploading);
        popLayout.setLayoutParams(layoutParams);
        tipText = (TextView) view.findViewById(R.id.tv_uploading_tip);
        actionText = (TextView) view.findViewById(R.id.tv_uploaded_click);
        statusIcon = (ImageView) view.findViewById(R.id.iv_upload_tag);
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        switch (status) {
            case TYPE_POST:
                statusLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                tipText.setText(this.context.getString(R.string.case_or_post_uploading, this.context.getString(R.string.post)));
                break;
            case TYPE_POST_FAIL:
                // On Android O and above the status row is hidden; on older versions it is shown.
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.upload_fail);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_fail, this.context.getString(R.string.post)));
                break;
            case TYPE_POST_SUCCEED:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.uploading_succ);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_succ, this.context.getString(R.string.post)));
                break;

        }
        if(status == UploadStatus.TYPE_POST_SUCCEED){
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty hash makes the tap do nothing. Otherwise the hash goes to
                    // HeadLineWebActivity under the "hash" extra. This handler does not dismiss
                    // the banner.
                    if (!TextUtils.isEmpty(hash)) {
                        Intent intent = new Intent(context, HeadLineWebActivity.class);
                        intent.putExtra("hash", hash);
                        context.startActivity(intent);
                    }
                }
            });
            // Touchable parameters are needed so the tap above can reach the banner; the
            // non-touchable ones would pass it through.
            configureLayoutParams(true); // 设为可点击
        }else {
            configureLayoutParams(false);
        }


    }

    /**
     * Constructor for any status, with optional ids whose first element identifies the uploaded
     * item. All nine statuses set the text, and the three in-progress ones hide both the icon and
     * the status row.
     */
    public UploadingPopup(Context context, UploadStatus status, final Integer... ids) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_uploading, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(60.0));
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.ll_uploading);
        popLayout.setLayoutParams(layoutParams);
        tipText = (TextView) view.findViewById(R.id.tv_uploading_tip);
        actionText = (TextView) view.findViewById(R.id.tv_uploaded_click);
        statusIcon = (ImageView) view.findViewById(R.id.iv_upload_tag);
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        switch (status) {
            case TYPE_CASE:
                statusLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                tipText.setText(this.context.getString(R.string.case_or_post_uploading, this.context.getString(R.string.home_label_case)));
                break;
            case TYPE_CASE_FAIL:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.upload_fail);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_fail, this.context.getString(R.string.home_label_case)));
                break;
            case TYPE_CASE_SUCCEED:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.uploading_succ);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_succ, this.context.getString(R.string.home_label_case)));
                break;
            case TYPE_POST:
                statusLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                tipText.setText(this.context.getString(R.string.case_or_post_uploading, this.context.getString(R.string.post)));
                break;
            case TYPE_POST_FAIL:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.upload_fail);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_fail, this.context.getString(R.string.post)));
                break;
            case TYPE_POST_SUCCEED:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.uploading_succ);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_succ, this.context.getString(R.string.post)));
                break;
            case TYPE_CASE_REORD:
                statusLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                tipText.setText(this.context.getString(R.string.case_or_post_uploading, this.context.getString(R.string.case_record_str)));
                break;
            case TYPE_CASE_REORD_FAIL:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.upload_fail);
                // A case-record failure uses its own message string, unlike the case and post
                // failures.
                tipText.setText(this.context.getString(R.string.case_record_upload_fail, this.context.getString(R.string.case_record_str)));
                break;
            case TYPE_CASE_REORD_SUCCEED:
                statusLayout.setVisibility(DeviceUtils.isOreoOrAbove() ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.uploading_succ);
                tipText.setText(this.context.getString(R.string.case_or_post_upload_succ, this.context.getString(R.string.case_record_str)));
                break;
        }
        // Five statuses get a click action. TYPE_CASE_REORD_FAIL and the three in-progress
        // statuses do not, and they get pass-through parameters.
        if (status == UploadStatus.TYPE_CASE_FAIL || status == UploadStatus.TYPE_CASE_SUCCEED
                || status == UploadStatus.TYPE_POST_FAIL || status == UploadStatus.TYPE_POST_SUCCEED
                || status == UploadStatus.TYPE_CASE_REORD_SUCCEED) {
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With ids, only the success statuses navigate, using ids[0]; a failure with
                    // ids just dismisses. Without ids, the drafts screen opens with BUNDLE_DATA 0
                    // for TYPE_CASE_FAIL and 1 for every other clickable status. For example,
                    // TYPE_POST_SUCCEED without ids gives 1.
                    if (ids != null && ids.length > 0) {
                        if (status == UploadStatus.TYPE_CASE_SUCCEED) {
                            ActivityNavigator.openCaseDetail(context, ids[0]);
                        } else if (status == UploadStatus.TYPE_POST_SUCCEED) {
                            ActivityNavigator.openPostDetail(context, ids[0]);
                        }else if (status == UploadStatus.TYPE_CASE_REORD_SUCCEED) {
                            // Case-record success opens the post detail screen with the given id.
                            ActivityNavigator.openPostDetail(context, ids[0]);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_DATA", status == UploadStatus.TYPE_CASE_FAIL ? 0 : 1);
                        ActivityNavigator.startActivity(context, MyDraftsActivity.class, bundle);
                    }
                    // Every tap on the action removes the banner afterwards.
                    dismiss();
                }
            });
            configureLayoutParams(true); // 设为可点击
        } else {
            configureLayoutParams(false);
        }

    }

    /**
     * These parameters are used only by the WindowManager path in show(); the Toast path ignores
     * them. The banner wraps its content and hangs from the top edge, 50dp down.
     */
    private void configureLayoutParams(boolean clickable) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.topicAnim;
        if (DeviceUtils.isOreoOrAbove()) {
            // From Android O, apps add overlay windows with TYPE_APPLICATION_OVERLAY; older
            // versions use TYPE_TOAST.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (clickable) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        } else {
            // Not-touchable and not-focusable let taps and key presses reach whatever lies
            // underneath while the banner is up.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = DensityUtils.dpToPx(50.0);
    }


    public void show() {
        // A second call is ignored while shown is true or when there is no view.
        if (shown || view == null) return;
        shown = true;

        if(DeviceUtils.isOreoOrAbove()){
            // On this path windowManager is left null, so dismiss() does nothing here and the
            // toast goes away after Toast.LENGTH_LONG.
            final Toast toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }else{
            if (windowManager == null) {
                // The window service comes from the application context, not from the caller's
                // context.
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }
            // A view still attached from an earlier window is detached at once before being added
            // again.
            if (view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
            windowManager.addView(view, layoutParams);
            // Removes the banner after duration, 4 seconds. If dismiss ran earlier, shown is false
            // and this call does nothing.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, duration);
        }

    }

    public void dismiss() {
        try {
            // Removal happens only on the window path while shown. Exceptions from removeView,
            // such as a view that is no longer attached, are caught and printed rather than
            // thrown.
            if (windowManager != null && shown) {
                windowManager.removeView(view);
                shown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
