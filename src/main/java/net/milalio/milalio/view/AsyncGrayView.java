/*
 * Overlay shown over an item while it is being sent. sendIng shows a progress bar that a Handler
 * loop advances from 0 to 100. sendFailed hides the bar, shows red failure text and the resend and
 * delete buttons, and routes taps on those buttons and on the whole view to listener classes that
 * receive this view. IResendDeleteListner declares the callbacks for those three taps.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * 占位图
 *
 */
public class AsyncGrayView extends FrameLayout {
    private FrameLayout fl_default;
    private ProgressBar progressBar;
    private TextView tv_delete;
    private TextView tv_re_send;
    /**
     * Current progress value, shared between sendIng and the progress loop.
     */
    int progres;
    private TextView tv_send_status;
    IResendDeleteListner resendDeleteListner;

    public AsyncGrayView(Context context) {
        super(context);
        init();
    }

    public AsyncGrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncGrayView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sync_gray_view, this, true);
        tv_send_status = (TextView) view.findViewById(R.id.tv_send_status);
        tv_re_send = (TextView) view.findViewById(R.id.tv_re_send);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        fl_default = (FrameLayout) view.findViewById(R.id.fl_default);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }


    private void progressGo(final ProgressBar progressBar) {
        // The Handler binds to the looper of the calling thread, so this must run on a thread that
        // has a looper, normally the main thread.
        final Handler handler = new Handler();
        new Runnable() {
            @Override
            public void run() {
                // The first step runs at once and each later step is posted 5 ms after the
                // previous one, so the 101 steps from 0 to 100 take at least about 500 ms.
                if (progres <= 100) {
                    progressBar.setProgress(progres);
                    handler.postDelayed(this, 5);
                    progres++;
                } else {
                    handler.removeCallbacks(this);
                }
            }
        }.run();
    }

    public void sendFailed() {
        progressBar.setVisibility(GONE);
        tv_send_status.setText("发送失败");
        tv_send_status.setTextColor(getContext().getResources().getColor(R.color.bg_color_red_1));
        fl_default.setVisibility(VISIBLE);
        tv_re_send.setOnClickListener(new ResendClickListener(this));
        tv_delete.setOnClickListener(new DeleteClickListener(this));
        this.setOnClickListener(new FailedClickListener(this));
    }

    public void sendIng() {
        // Clears any failure click listener before going back to the sending state.
        setOnClickListener(null);
        tv_send_status.setText("发送中...");
        tv_send_status.setTextColor(getContext().getResources().getColor(R.color.font_color_007eff));
        fl_default.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        setClickable(true);
        // Resetting to 0 restarts the bar from the beginning on each send.
        progres = 0;
        progressGo(progressBar);
    }

    public void setResendDeleteListner(IResendDeleteListner resendDeleteListner) {
        this.resendDeleteListner = resendDeleteListner;
    }

    public interface IResendDeleteListner {
        void onReSendClick(View v);

        void onDeleteClick(View v);

        void onFailedClick(View v);
    }
}
