/*
 * A blocking progress dialog for a publish. newInstance puts the message in its arguments;
 * onCreateDialog builds a spinner, the message and a hidden Cancel/Retry row, and showLoading puts
 * the view in its spinner state. While registered the fragment listens on the default EventBus: a
 * success message hands its payload to onSuccess, a failure message hides the spinner and shows
 * the buttons and reason. The dialog does not close itself on success; the caller or Cancel must
 * dismiss it.
 */
package net.milalio.milalio.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import net.milalio.milalio.eventbus.EventMsg;

/**
 * A "publishing…" dialog. It waits for the publish result on the event bus: EventMsg type 200
 * (the payload is the published entity) goes to onSuccess, type 111 turns the dialog into a
 * failure with Retry and Cancel.
 */
public class LoadingDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * Told what happens in the dialog; override the steps you need.
     */
    public abstract static class LoadingCallback {
        public void onStart() {
        }

        public void onSuccess(Object data) {
        }

        public void onRetry() {
        }

        public void onCancel() {
        }

        public void onDismiss() {
        }
    }

    private LoadingCallback callback;
    private ProgressBar progressBar;
    private TextView messageView;
    private LinearLayout buttons;

    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so back and outside taps do nothing; only Cancel or the caller can close
        // it.
        setCancelable(false);
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        progressBar = new ProgressBar(getActivity());
        box.addView(progressBar);
        messageView = new TextView(getActivity());
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, pad / 2, 0, 0);
        box.addView(messageView);
        buttons = new LinearLayout(getActivity());
        buttons.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                // Allowing state loss lets Cancel close the dialog even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        }));
        buttons.addView(button("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner and message come back before the callback restarts the work, so a
                // later failure event can switch to the error state again.
                showLoading();
                if (callback != null) {
                    callback.onStart();
                    callback.onRetry();
                }
            }
        }));
        box.addView(buttons);
        showLoading();
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(getActivity());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, 0);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Needs the views made in onCreateDialog; with no arguments the message text is cleared.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        buttons.setVisibility(View.GONE);
        messageView.setText(getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once, so the check avoids a double registration; unregistering
        // only in onDestroy keeps events arriving while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Object> msg) {
        if (msg.getType() == EventMsg.UPLOAD_SUCEED) {
            if (callback != null) {
                callback.onSuccess(msg.getMessage());
            }
        } else if (msg.getType() == EventMsg.UPLOAD_FAILED && progressBar != null) {
            progressBar.setVisibility(View.GONE);
            buttons.setVisibility(View.VISIBLE);
            // A String payload is shown as the reason; any other payload gets the generic failure
            // text.
            messageView.setText(msg.getMessage() instanceof String ? (String) msg.getMessage() : "发布失败");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            // Called on every dismissal, whether from Cancel or from the caller.
            callback.onDismiss();
        }
    }
}
