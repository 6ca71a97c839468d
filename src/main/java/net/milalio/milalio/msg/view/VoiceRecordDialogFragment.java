/*
 * Shows a full-screen dialog while a voice message is held down to record, and sends or discards
 * the recording on release. On view creation it links itself to the chat activity from MsgManager,
 * starts recording and, unless the start was slow, starts a once-per-second timer whose count is
 * both shown in the view and used as the message length. The chat activity forwards touch moves
 * and the release to onActionMove and onActionUp. mCurrentState lets only the first of endRecord
 * or cancelRecord act on a recording.
 */
package net.milalio.milalio.msg.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.MsgChatActivity;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.msg.MsgVoiceManager;

public class VoiceRecordDialogFragment extends SupportBlurDialogFragment {

    VoiceRecordView mVoiceRecordView;
    private MsgChatActivity mMsgChatActivity;
    private final int STATE_RECORDING = 1;
    private final int STATE_NORMAL = 0;
    private String mCurrentFilePath;
    /**
     * STATE_RECORDING from onViewCreated until the first end or cancel sets STATE_NORMAL.
     */
    private int mCurrentState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(SupportBlurDialogFragment.STYLE_NO_TITLE, STYLE_NORMAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // May be null when no chat activity is registered; then onViewCreated starts no recording
        // and no timer.
        mMsgChatActivity = MsgManager.getInstance().getChatActivityInstance();
        if (mMsgChatActivity != null) {
            mMsgChatActivity.setVoiceRecordDialog(this);
        }
        mVoiceRecordView = new VoiceRecordView(getActivity());
        return mVoiceRecordView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Transparent window background, sized below to the full display so the recording view
        // covers the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCurrentState = STATE_RECORDING;
        if (mMsgChatActivity != null) {
            mVoiceRecordView.initPressCoreView(mMsgChatActivity.mPosiontX, mMsgChatActivity.mPositionY);
            long now = System.currentTimeMillis();
            mCurrentFilePath = MsgVoiceManager.getInstance().startRecord();
            long time = System.currentTimeMillis() - now;
            // a slow recorder start is treated as a failure and the dialog is closed
            if (time > 300) {
                cancelRecord();
                // Waits 700 ms before closing, so the dialog stays visible briefly after the
                // cancel.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 700);
            } else {
                // First tick at once, then every 1000 ms; a Timer cannot be scheduled again after
                // cancel, so each instance records only once.
                timer.schedule(mTimerTask, 0, 1000);
            }
        }
    }


    /**
     * Timer(true) runs the task on a daemon thread, so it does not keep the process alive.
     */
    Timer timer = new Timer(true);
    int mTime = 0;
    /**
     * Each tick sends the current count to mHandler and then increments it: ticks at 0 to 60
     * seconds send 0 to 60, and the tick at 61 seconds caps mTime at 60, closes the dialog and
     * ends the recording with a length of 60.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mTime > 60) {
                mTime = 60;
                dismiss();
                endRecord();
                timer.cancel();
            }else {
                mHandler.sendEmptyMessage(mTime);
                mTime++;
            }

        }

    };


    /**
     * Receives the tick count as message.what and shows it in the record view on the handler's
     * thread rather than the timer thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            mVoiceRecordView.setTimeText(message.what);
            return false;
        }
    });

    private void cancelRecord() {
        if (mCurrentState!=STATE_RECORDING) {
            LogUtils.d2("info", "录音状态异常cancel");
        } else {
            mCurrentState=STATE_NORMAL;
            MsgVoiceManager.getInstance().cancelRecord(mCurrentFilePath);
        }
    }

    /**
     * Requires mMsgChatActivity to be set. Stops the recorder, then either discards the file with
     * a toast when the group is deleted, or sends it with mTime as its length and posts the
     * message on EventBus as SENDVOICEMESSAGE.
     */
    final void endRecord() {
        if (mCurrentState!=STATE_RECORDING) {
            LogUtils.d2("info", "录音状态异常end");
        }else {
            mCurrentState=STATE_NORMAL;
            MsgVoiceManager.getInstance().stopRecord();
            if (mMsgChatActivity.isGroupDelete) {
                MsgVoiceManager.getInstance().cancelRecord(mCurrentFilePath);
                ToastUtils.show(mMsgChatActivity,mMsgChatActivity.getResources().getString(R.string.msg_toast_group_not_exist));
            }else {
                MLMessage message = MsgManager.getInstance().sendVoiceMessage(mMsgChatActivity.mChatingUser, mCurrentFilePath, mTime);
                EventMsg<MLMessage> eventMsg = new EventMsg<>(EventMsg.SENDVOICEMESSAGE, message);
                EventBus.getDefault().post(eventMsg);
            }

        }

    }

    private void movePressCorePosition(int x,int y) {
        if (mVoiceRecordView!=null) {
            mVoiceRecordView.movePressCorePosition(x, y);
        }

    }

    /**
     * Also cancels the timer and unregisters from the chat activity, so both the auto-stop at 60
     * seconds and a release stop the ticks.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        timer.cancel();
        if (mMsgChatActivity != null) {
            mMsgChatActivity.removeVoiceRecordDialog();
        }

    }

    public void onActionMove(int x,int y) {
        movePressCorePosition(x, y);
    }

    /**
     * A release in the cancel area discards the recording. Otherwise mTime below 2 means the
     * one-second tick has not run yet: a release at 0.5 s has mTime 1, so it is discarded with a
     * too-short toast, and later releases are sent. The dialog closes in every case.
     */
    public void onActionUp(int x,int y) {
        if (mVoiceRecordView.isCancelArea(x,y)) {
            cancelRecord();
        }else {
            if (mTime<2) {
                cancelRecord();
                ToastUtils.show(getContext(),getContext().getResources().getString(R.string.msg_voice_record_short));
            }else {
                endRecord();
            }

        }
        dismiss();
    }



}
