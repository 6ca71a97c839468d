/*
 * Records one voice clip in a centered dialog with a frame animation and a once-a-second timer.
 * The first tap on the add button starts recording through MsgVoiceManager, schedules the timer
 * task and plays the animation. The next tap stops the recorder, reports the path and elapsed
 * seconds to the RecordListener and dismisses. The cancel button, or cancelling the dialog while
 * recording, discards the file instead, and the Timer is cancelled on dismiss and on destroy.
 */
package net.milalio.milalio.communal.caseform;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.milalio.milalio.R;
import net.milalio.milalio.msg.MsgVoiceManager;
import net.milalio.milalio.view.SequenceAnimation;

/**
 * 获取语音文件以及时长弹框
 */
public class VoiceDialogFragment extends DialogFragment implements View.OnClickListener {

    TextView timeText;
    /**
     * Seconds left of a 60-second budget.
     */
    int remainingSeconds = 60;
    private ImageView addButton, cancelButton, animationView;
    private TextView tipText;
    private RecordListener recordListener;
    private final int stateRecording = 0x01;
    private final int stateIdle = 0x00;
    private int recordState = stateIdle;
    private String voicePath;
    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process alive; once
     * cancelled, this Timer cannot schedule again.
     */
    private Timer timer = new Timer(true);
    private TimerTask timerTask = new RecordTimerTask(this);
    Handler handler = new Handler(new RecordHandlerCallback(this));

    public VoiceDialogFragment() {

    }

    private void startRecordAnimation() {
        tipText.setVisibility(View.GONE);
        addButton.setImageResource(R.mipmap.ic_casem_record_click);
        // Intro frames are looked up by name, casem_voice_record_1 to _4; getIdentifier yields 0
        // for a name that does not exist.
        int[] frameIds = new int[4];
        Resources mResources = getResources();
        String packageName = getContext().getPackageName();
        for (int i = 0; i < frameIds.length; i++) {
            String recordName = "casem_voice_record_" + (i + 1);
            frameIds[i] = mResources.getIdentifier(recordName, "mipmap", packageName);
        }
        SequenceAnimation startAnimation = new SequenceAnimation(animationView, frameIds);
        startAnimation.setOneshot(true);
        // The loop uses names _4 to _88 (i + 4 for i from 0 to 84), so frame 4 is shared with the
        // end of the intro.
        int[] recordIds = new int[85];
        for (int i = 0; i < recordIds.length; i++) {
            String recordName = "casem_voice_record_" + (i + 4);
            recordIds[i] = getResources().getIdentifier(recordName, "mipmap", getContext().getPackageName());
        }
        SequenceAnimation recordAnimation = new SequenceAnimation(animationView, recordIds);
        // The one-shot intro plays first; the loop animation is handed to AnimationEndListener
        // along with this fragment rather than started here.
        startAnimation.setAnimationListerner(new AnimationEndListener(this, recordAnimation));
        startAnimation.start();
    }

    private void cancelRecord2() {
        //取消录音，删除本地文件
        MsgVoiceManager.getInstance().cancelRecord(voicePath);
        dismiss();
    }

    final void finishRecord() {
        //完成录音
        MsgVoiceManager.getInstance().stopRecord();
        // Reported length is 60 minus remainingSeconds, e.g. 45 left gives 15; with no listener
        // the clip is only stopped and the dialog closed.
        if (recordListener != null) {
            // The listener is told after the recorder is stopped.
            recordListener.onRecordFinished(voicePath, 60 - remainingSeconds);
        }
        dismiss();
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_voice:
                //初始状态，
                if (recordState == stateIdle) {
                    // Recording starts before the timer, which fires at once and then every 1000
                    // ms; a TimerTask can be scheduled only once, and the idle check keeps that to
                    // the first tap.
                    voicePath = MsgVoiceManager.getInstance().startRecord();
                    //开启计时器
                    timer.schedule(timerTask, 0, 1000);
                    recordState = stateRecording;
                    startRecordAnimation();
                } else {
                    //点击完成
                    finishRecord();
                }
                break;
            case R.id.img_cancel_voice:
                // An empty path means recording never started, so there is no file to delete.
                if (TextUtils.isEmpty(voicePath)) {
                    dismiss();
                } else {
                    cancelRecord2();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_add_voice, container);
        addButton = (ImageView) rootView.findViewById(R.id.img_add_voice);
        cancelButton = (ImageView) rootView.findViewById(R.id.img_cancel_voice);
        timeText = (TextView) rootView.findViewById(R.id.voice_time_text);
        animationView = (ImageView) rootView.findViewById(R.id.record_animation_img);
        tipText = (TextView) rootView.findViewById(R.id.record_tip_text);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press while recording discards the partly written file; an idle dialog has
        // nothing to clean up.
        if (recordState == stateRecording) {
            MsgVoiceManager.getInstance().cancelRecord(voicePath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from dismissing
        // itself as the view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();

        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        // Both sides scale from screen width; e.g. a 1080 px wide screen gives a dialog of 864 by
        // 648 px.
        lp.width = dm.widthPixels * 4 / 5;
        lp.height = dm.widthPixels * 3 / 5;

        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        getDialog().getWindow().setAttributes(lp);
        // Touches outside do not cancel, so a recording ends only through the buttons or back.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public interface RecordListener {
        void onRecordFinished(String voicePath, int time);
    }

}
