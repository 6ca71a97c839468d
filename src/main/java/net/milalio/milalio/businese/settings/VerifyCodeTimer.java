/*
 * Counts down the wait before a verification code can be requested again and reports each step
 * through a local broadcast with action "net.milalio.milalio.businese.settings.timer". Ticks carry
 * extra_code 4097 and the remaining whole seconds as text, and the finish carries 4098 with the
 * "get again" string, so one receiver can tell the two apart. Each tick also stores the wall-clock
 * time and the remaining seconds in CommonPrefs, and onFinish removes those keys together with
 * "bind_temp_mobile". The inherited start() must be called before any callback fires.
 */
package net.milalio.milalio.businese.settings;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.prefs.CommonPrefs;

public class VerifyCodeTimer extends CountDownTimer {

    /**
     * Taken from the constructor's context; every broadcast goes only to receivers inside this app
     * process.
     */
    private LocalBroadcastManager broadcastManager;
    private final String getAgainText;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                       is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Resolved once here, so onFinish needs no Context when the countdown ends.
        getAgainText = context.getString(R.string.validate_code_get_again);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 42999 ms left shows "42s" and the last tick before
        // finishing can show "0s".
        String time = millisUntilFinished / 1000 + "s";
        Intent intent = new Intent();
        intent.setAction("net.milalio.milalio.businese.settings.timer");
        intent.putExtra("extra_code", 4097);
        intent.putExtra("extra_state_message", time);
        // The prefs written below record when the latest tick happened and how many seconds were
        // left then, so the remaining time can be rebuilt later as seconds minus elapsed time.
        broadcastManager.sendBroadcast(intent);
        //设置最后一次提示的时间
        CommonPrefs.saveLong(MilalioApp.getApplication(), "timer_start_time", System.currentTimeMillis());
        //设置剩余秒数
        CommonPrefs.saveLong(MilalioApp.getApplication(), "timer_seconds", millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent();
        intent.setAction("net.milalio.milalio.businese.settings.timer");
        intent.putExtra("extra_code", 4098);
        intent.putExtra("extra_state_message", getAgainText);
        broadcastManager.sendBroadcast(intent);
        CommonPrefs.remove(MilalioApp.getApplication(), "bind_temp_mobile");
        CommonPrefs.remove(MilalioApp.getApplication(), "timer_start_time");
        CommonPrefs.remove(MilalioApp.getApplication(), "timer_seconds");
    }
}
