/*
 * Lets the user bind a new mobile number: enter the number, request a verification code, enter the
 * code and submit both. The code button follows a countdown that outlives this screen. Its start
 * time, length and number are kept in CommonPrefs, and restoreCountdown rebuilds a VerifyCodeTimer
 * from them at creation. TimerReceiver applies each status broadcast to the button label and
 * records statusCode, which onClick checks before sending another request. onCreate registers the
 * receiver before initViews, and onDestroy cancels the pending request and the timer and then
 * unregisters it.
 */
package net.milalio.milalio.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.businese.settings.VerifyCodeTimer;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.NavigationBar;

public class BindMobileActivity extends BaseActivity3 implements View.OnClickListener {
    private static final String TAG = BindMobileActivity.class.getSimpleName();

    private NavigationBar navigationBar;
    private RelativeLayout hasBindMobileLayout;
    private TextView bindMobileText;
    private ClearableEditText newMobileEdit;
    ClearableEditText validateCodeEdit;
    TextView validateCodeText;
    private Button confirmButton;

    /**
     * Last number read from the input; TimerReceiver compares it with tempMobile to decide whether
     * the countdown text belongs to the number now shown.
     */
    String mobile;
    private String validateCode;
    /**
     * Number restored from the bind_temp_mobile pref together with a running countdown.
     */
    String tempMobile;
    private EntityRequest request;
    LoadingDialog loadingDialog;

    private LocalBroadcastManager broadcastManager;
    private TimerReceiver timerReceiver;
    VerifyCodeTimer countdownTimer; //验证码计时

    private final int countdownSeconds = 60;
    // 4097: timer running, 4098: timer stopped
    int statusCode = 4098;

    /**
     * Registration is confined to this app's local broadcasts and is undone in onDestroy.
     */
    private void registerTimerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.milalio.milalio.businese.settings.timer");
        timerReceiver = new TimerReceiver();
        broadcastManager.registerReceiver(timerReceiver, intentFilter);
    }

    private void initViews() {
        navigationBar.setTitle(R.string.settings_bind_mobile);
        navigationBar.setLeftIcon(R.drawable.icon_back);

        newMobileEdit.requestFocus();
        KeyboardUtils.showKeyboard(this, newMobileEdit);

        // Both controls start disabled. updateConfirmButton enables the confirm button, and
        // TimerReceiver re-enables the code button on a stop status.
        validateCodeText.setEnabled(false);
        confirmButton.setEnabled(false);

        hasBindMobileLayout.setVisibility(View.GONE);
        restoreCountdown();

        // The already-bound section appears only when the current user has a phone number,
        // formatted by TrackUtils.
        UserDetailEntity userInfo = AccountUtil.getCurrentUser2();
        if (userInfo != null) {
            String userPhoneNo = userInfo.getUserPhoneNo();
            if (!TextUtils.isEmpty(userPhoneNo)) {
                hasBindMobileLayout.setVisibility(View.VISIBLE);
                bindMobileText.setText(TrackUtils.formatPhoneNumber(userPhoneNo));
            }
        }

        navigationBar.setLeftButtonOnClickListener(this);
        validateCodeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        newMobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        validateCodeEdit.addTextChangedListener(new ValidateCodeTextWatcher(this));
    }

    /**
     * Both inputs are trimmed, so a code field holding only spaces keeps the button disabled.
     */
    final void updateConfirmButton() {
        mobile = newMobileEdit.getText().toString().trim();
        validateCode = validateCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || !TrackUtils.isMobileNumber(mobile)
                || TextUtils.isEmpty(validateCode)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private void restoreCountdown() {
        // The button is hidden while saved state is read and shown again at the end, whichever
        // branch runs.
        validateCodeText.setVisibility(View.INVISIBLE);

        String mobile = CommonPrefs.getString(this, "bind_temp_mobile");
        long startTime = CommonPrefs.getLong(MilalioApp.getInstance(), "timer_start_time");
        long seconds = CommonPrefs.getLong(MilalioApp.getInstance(), "timer_seconds");
        if (startTime > 0 && seconds > 0) {
            // Remaining milliseconds equal the length minus the elapsed time. For example, a 60 s
            // countdown started 45,000 ms ago leaves 15,000 ms, which is labelled "15s" below.
            // Zero or less means the countdown has expired and nothing is restored.
            long remaining = seconds * 1000 - (System.currentTimeMillis() - startTime);
            if (remaining > 0) {
                LogUtils.d2(TAG, "timer is running...");
                // Rebuilt from the remaining time rather than the full length, with one-second
                // ticks, on the application context.
                countdownTimer = new VerifyCodeTimer(remaining, 1000, MilalioApp.getInstance());
                countdownTimer.start();

                // The input is refilled only when a saved number exists; otherwise the timer still
                // runs but the label keeps its current text.
                if (!TextUtils.isEmpty(mobile)) {
                    this.mobile = mobile;
                    tempMobile = this.mobile;
                    newMobileEdit.setText(this.mobile);
                    validateCodeEdit.requestFocus();
                    String text = (remaining / 1000) + "s";
                    validateCodeText.setText(text);
                }
            }
        }
        validateCodeText.setVisibility(View.VISIBLE);
    }

    private void requestValidateCode() {
        loadingDialog = LoadingDialog.newInstance(true);
        loadingDialog.show(getSupportFragmentManager());
        // The request is kept so onDestroy can cancel it.
        request = ApiClient3.getInstance().sendVerifyCode(mobile, ApiClient3.VerifyCodeType.UPDATE_MOBILE.getValue(),
                new VerifyCodeCallback(this));
    }

    private void submitMobileUpdate() {
        loadingDialog = LoadingDialog.newInstance(true);
        loadingDialog.show(getSupportFragmentManager());
        // Sends the mobile and validateCode values that onClick read just before.
        ApiClient3.getInstance().updateMobile(mobile, validateCode, new UpdateMobileCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are debounced before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_button_layout:
                finish();
                break;
            case R.id.tv_get_validate_code:
                // Taps are ignored while the countdown is running, so no second code is requested
                // before it ends.
                if (statusCode == 4097) {
                    return;
                }
                // Re-reads and trims the input at tap time. An empty or invalid number only moves
                // focus back to the field, with no message.
                mobile = newMobileEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    newMobileEdit.requestFocus();
                    return;
                }
                if (!TrackUtils.isMobileNumber(mobile)) {
                    newMobileEdit.requestFocus();
                    return;
                }
                requestValidateCode();
                break;
            case R.id.btn_confirm_update:
                // Repeats the updateConfirmButton checks against freshly read fields; each failure
                // moves focus to the field that needs correcting.
                mobile = newMobileEdit.getText().toString().trim();
                validateCode = validateCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    newMobileEdit.requestFocus();
                    return;
                }
                if (!TrackUtils.isMobileNumber(mobile)) {
                    newMobileEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(validateCode)) {
                    validateCodeEdit.requestFocus();
                    return;
                }
                submitMobileUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initViews, so the receiver already exists when restoreCountdown may
        // restart the timer.
        registerTimerReceiver();
        setContentView(R.layout.activity_bind_mobile);

        navigationBar = (NavigationBar) findViewById(R.id.view_title_bar);
        hasBindMobileLayout = (RelativeLayout) findViewById(R.id.relative_has_bind_mobile);
        bindMobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        newMobileEdit = (ClearableEditText) findViewById(R.id.edit_new_mobile);
        validateCodeEdit = (ClearableEditText) findViewById(R.id.edit_validate_code);
        validateCodeText = (TextView) findViewById(R.id.tv_get_validate_code);
        confirmButton = (Button) findViewById(R.id.btn_confirm_update);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Paired with registerTimerReceiver in onCreate, so this destroyed activity stops
        // receiving timer broadcasts.
        broadcastManager.unregisterReceiver(timerReceiver);
    }

    /**
     * An inner class, so it can update this activity's button and fields directly.
     */
    private class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (validateCodeText != null && intent != null && "net.milalio.milalio.businese.settings.timer".equals(intent.getAction())) {
                // Stores the status so onClick can refuse new code requests while it equals 4097.
                statusCode = intent.getExtras().getInt("extra_code");
                String text = intent.getExtras().getString("extra_state_message");
                if (statusCode == 4097) {
                    validateCodeText.setEnabled(false);
                    validateCodeText.setText(text);
                } else if (statusCode == 4098) {
                    // On stop, the button is re-enabled only if a valid number was restored with
                    // the countdown. The label shows the broadcast text only while the input still
                    // matches that number; otherwise it shows the default get-code string.
                    if (!TextUtils.isEmpty(tempMobile) && TrackUtils.isMobileNumber(tempMobile)) {
                        validateCodeText.setEnabled(true);
                    }
                    if (!TextUtils.isEmpty(tempMobile) && tempMobile.equals(mobile)) {
                        validateCodeText.setText(text);
                    } else {
                        validateCodeText.setText(R.string.settings_get_validate_code);
                    }
                }
            }
        }
    }
}
