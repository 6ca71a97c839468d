/*
 * Tells a callback when the phone starts ringing, so playback can be paused for an incoming call.
 * The constructor registers a call-state listener on the application's TelephonyManager;
 * setCallback chooses who is told, and release unregisters the listener and drops the references.
 * The listener reads the pauser's callback field on each state change, so a callback set or
 * cleared later takes effect on the next call event.
 */
package net.milalio.milalio.businese.video.helper;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

/**
 * 来电暂停管理
 */
public class PhoneCallPauser{

    private TelephonyManager telephonyManager;

    public interface CallEndListener{
        void onCallEnded();
    }

    private CallEndListener callback;

    private CallStateListener callStateListener;

    public PhoneCallPauser(Context context){
        registerListener(context);
    }

    private void registerListener(Context context) {
        // The null check limits each pauser to one registration. Since registerListener is private
        // and only the constructor calls it, a released pauser stays unregistered.
        if(telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            callStateListener = new CallStateListener(this);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Unregisters the call-state listener and clears fields, so nothing is forwarded.
     */
    public void release(){
        if(telephonyManager != null){
            // LISTEN_NONE stops call-state updates for this listener, and the null guard above
            // makes a second release do nothing.
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
            telephonyManager = null;
            callback = null;
        }
    }

    public void setCallback(CallEndListener callback) {
        this.callback = callback;
    }

    private class CallStateListener extends PhoneStateListener {

        private WeakReference<PhoneCallPauser> outerRef;

        public CallStateListener(PhoneCallPauser pauser) {
            this.outerRef = new WeakReference<>(pauser);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state){
                case TelephonyManager.CALL_STATE_IDLE://挂断或未接听
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    // Only the ringing state invokes onCallEnded; idle and off-hook are ignored.
                    // Nothing is called when the weak reference has been cleared or no callback is
                    // set.
                    PhoneCallPauser outer = outerRef.get();
                    if(outer != null && outer.callback != null){
                        outer.callback.onCallEnded();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://摘机，接通
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
