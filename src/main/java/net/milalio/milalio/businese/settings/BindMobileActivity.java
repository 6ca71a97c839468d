/*
 * Binds a new phone number to the account. The user types a number and a verification code,
 * requests a code from the login service, and the pair is then sent through
 * UserApi.changeCellphone. The get-code label depends on a countdown state that only TimerReceiver
 * assigns, from local broadcasts carrying a state code and a label text. restoreTimer reads the
 * countdown start, its length and the last number sent a code from CommonPrefs, so reopening the
 * screen mid-countdown can bring back the remaining time and the number. A successful bind clears
 * those three values and returns the number as the activity result.
 */
package net.milalio.milalio.businese.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.captcha.CaptchaDialogHelper;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.NavigationBar;

public class BindMobileActivity extends NavigationActivity implements View.OnClickListener {

    private static final String TAG = BindMobileActivity.class.getSimpleName();

    /**
     * Hidden by default and shown only when the signed-in user already has a phone number.
     */
    private RelativeLayout hasBindLayout;
    private TextView bindMobileText;
    private ClearableEditText newMobileEdit;
    private ClearableEditText validateCodeEdit;
    private TextView getCodeText;
    private Button confirmButton;

    /**
     * Holds either the timer restored from prefs or the one started after a successful code
     * request. It is cancelled when the bind succeeds and in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;

    /**
     * Each request replaces this with a new dialog, so dismiss only reaches the most recent one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Length of a fresh countdown; 60 becomes 60000 ms when the timer is created.
     */
    private final int countdownSeconds = 60;

    /**
     * Trimmed number, refreshed by updateConfirmButton and onClick. requestValidateCode, the saved
     * temp number and bindMobile all use whatever this holds at that moment.
     */
    private String mobile;
    private String validateCode;

    private TimerReceiver timerReceiver;

    /**
     * Untrimmed text last seen by the number watcher. The receiver compares it with mobile to
     * choose the label.
     */
    private String inputMobile;

    // 4097 while the countdown is running, 4098 when it is idle
    private int timerState = 4098;

    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump(getPageName());
        // Registered before initViews runs restoreTimer, so the receiver is already in place when
        // a restored countdown starts.
        registerTimerReceiver();

        setContentView(R.layout.activity_bind_mobile);

        hasBindLayout = (RelativeLayout)findViewById(R.id.relative_has_bind_mobile);
        bindMobileText = (TextView)findViewById(R.id.tv_bind_mobile);
        newMobileEdit = (ClearableEditText)findViewById(R.id.edit_new_mobile);
        validateCodeEdit = (ClearableEditText)findViewById(R.id.edit_validate_code);
        getCodeText = (TextView)findViewById(R.id.tv_get_validate_code);
        confirmButton = (Button)findViewById(R.id.btn_confirm_update);

        // initViews needs every view field looked up above.
        initViews();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.settings_bind_mobile);
        // Back presses come into this activity's onClick, where the left_button_layout case
        // finishes the screen.
        navigationBar.setLeftButtonOnClickListener(this);
    }

    private void registerTimerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // This action string must match the one checked again in TimerReceiver.onReceive.
        filter.addAction("net.milalio.milalio.businese.settings.timer");
        timerReceiver = new TimerReceiver();
        localBroadcastManager.registerReceiver(timerReceiver, filter);
    }

    private void initViews() {
        newMobileEdit.requestFocus();
        KeyboardUtils.showKeyboard((Context) this, (View) newMobileEdit);
        // Both buttons start disabled; the text watchers enable them once the inputs qualify.
        getCodeText.setEnabled(false);
        confirmButton.setEnabled(false);
        hasBindLayout.setVisibility(View.GONE);

        // restoreTimer runs before the watchers are attached, so its setText on the number field
        // does not reach updateConfirmButton or the get-code check.
        restoreTimer();

        UserDetailEntity user = AccountUtil.getCurrentUser2();
        if (user != null) {
            String hasBindMobile = user.getUserPhoneNo();
            if (!TextUtils.isEmpty(hasBindMobile)) {
                hasBindLayout.setVisibility(View.VISIBLE);
                // The number already bound is shown in the display format TrackUtils produces.
                bindMobileText.setText(TrackUtils.formatPhoneNumber(hasBindMobile));
            }
        }

        getCodeText.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        newMobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // s is the whole field text, not only the changed part.
                inputMobile = s.toString();
                updateConfirmButton();
                if (TextUtils.isEmpty(inputMobile) || !TrackUtils.isMobileNumber(inputMobile)) {
                    getCodeText.setEnabled(false);
                } else {
                    // A valid number enables the code button only while the countdown is idle.
                    if (timerState == 4098) {
                        getCodeText.setEnabled(true);
                    }  else {
                        getCodeText.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        validateCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateConfirmButton() {
        // Both fields are re-read and trimmed on every change to either field.
        mobile = newMobileEdit.getText().toString().trim();
        validateCode = validateCodeEdit.getText().toString().trim();
        // Confirm is enabled for a valid number plus any non-empty code; the code's length is not
        // checked here.
        if (TextUtils.isEmpty(mobile) || !TrackUtils.isMobileNumber(mobile) || TextUtils.isEmpty(validateCode)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private void restoreTimer() {
        // The label stays invisible while the restore runs and is shown again at the end, whether
        // or not a timer was restored.
        getCodeText.setVisibility(View.INVISIBLE);
        String tempMobile = CommonPrefs.getString(this, "bind_temp_mobile");
        // The start time is compared against System.currentTimeMillis, so it is epoch
        // milliseconds; the length is in seconds and is multiplied by 1000 below.
        long curTime = CommonPrefs.getLong(MilalioApp.getApplication(), "timer_start_time");
        long maxSeconds = CommonPrefs.getLong(MilalioApp.getApplication(), "timer_seconds");
        // The timer counts as running when both values are stored and the elapsed time is under
        // the stored length. For example, started 20 s ago with 60 stored: 20000 < 60000 ms, so it
        // restarts. The restarted timer gets the remaining time, not the full stored length.
        if (curTime > 0 && maxSeconds > 0 && System.currentTimeMillis() - curTime < maxSeconds * 1000) {
            LogUtils.i(TAG, "timer is running...");
            // For a 60 s length started 45500 ms ago, 60000 - 45500 = 14500 ms remain, and the
            // label set below shows "14s" because the division truncates.
            long remainingMillis = maxSeconds * 1000 - (System.currentTimeMillis() - curTime);
            // Ticks every 1000 ms and is built on the application context.
            countDownTimer = new VerifyCodeTimer(remainingMillis, 1000, MilalioApp.getApplication());
            countDownTimer.start();
            // Without a saved number the countdown still runs, but the field stays empty and the
            // label keeps its text.
            if (!TextUtils.isEmpty(tempMobile)) {
                mobile = tempMobile;
                inputMobile = mobile;
                newMobileEdit.setText(mobile);
                validateCodeEdit.requestFocus();
                // The text shows the remaining seconds until the first timer broadcast replaces it.
                getCodeText.setText((remainingMillis / 1000) + "s");
            }
        }
        getCodeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any case runs.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch(v.getId()) {
            case R.id.left_button_layout:
                finish();
                break;
            case R.id.tv_get_validate_code:
                // Ignored while the countdown runs. An empty or malformed number only moves focus
                // back to the field, with no message.
                if (timerState != 4097) {
                    mobile = newMobileEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)) {
                        newMobileEdit.requestFocus();
                    } else if (!TrackUtils.isMobileNumber(mobile)) {
                        newMobileEdit.requestFocus();
                    } else {
                        requestValidateCode();
                    }
                }

                break;
            case R.id.btn_confirm_update:
                // The inputs are validated again here instead of relying on the button's enabled
                // state.
                mobile = newMobileEdit.getText().toString().trim();
                validateCode = validateCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    newMobileEdit.requestFocus();
                } else if (!TrackUtils.isMobileNumber(mobile)) {
                    newMobileEdit.requestFocus();
                } else if (TextUtils.isEmpty(validateCode)) {
                    validateCodeEdit.requestFocus();
                } else {
                    bindMobile();
                }
                break;
        }
    }

    private void requestValidateCode() {
        // A new loading dialog is shown for each request and closed by whichever consumer runs.
        loadingDialog = LoadingDialog.newInstance(true);
        loadingDialog.showDialog(getSupportFragmentManager());
        // Asks for a code for mobile with the UPDATE_MOBILE action label and the fixed arguments
        // "app" and an empty string. applySchedulers sets the threads, and map turns a failed
        // response into an error so that only successes reach the first consumer.
        ServiceManager.getLoginService().sendVerifyCode(mobile, UserApi.AccountAction.UPDATE_MOBILE.getLabel(), "app", "")
                .compose(RxTransformers.applySchedulers())
                .map(new Function<BaseEntity<DataEntity>, DataEntity>() {
                    @Override
                    public DataEntity apply(BaseEntity<DataEntity> dataEntityBaseEntity) throws Exception {
                        // Only responses reach map; a thrown error skips it, so no countdown
                        // starts. The countdown starts and focus moves only when the server
                        // reported success. Code 12006 also opens the captcha dialog.
                        if (!dataEntityBaseEntity.isSuccess()) {
                            if(dataEntityBaseEntity.getCode() == 12006) {
                                CaptchaDialogHelper.showCaptcha(mContext, mobile, UserApi.AccountAction.UPDATE_MOBILE.getLabel());
                            }
                            ErrorHandler.showErrorByCode(dataEntityBaseEntity.getCode());
                            // The thrown exception sends the stream to the error consumer, which
                            // only closes the dialog because the message was already shown above.
                            throw new IllegalStateException("code " + dataEntityBaseEntity.getCode());
                        }
                        countDownTimer = new VerifyCodeTimer(countdownSeconds * 1000, 1000, MilalioApp.getApplication());
                        countDownTimer.start();

                        //验证码输入框处于输入状态
                        validateCodeEdit.requestFocus();
                        return dataEntityBaseEntity.getData();
                    }
                })
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        // Every callback checks hasDestroyed because the response can arrive after
                        // the activity is gone.
                        if (hasDestroyed()) {
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        ToastUtils.show(MilalioApp.getApplication(), R.string.validate_code_get_success);

                        //保存临时绑定的手机号
                        if (!TextUtils.isEmpty(mobile) && TrackUtils.isMobileNumber(mobile)) {
                            CommonPrefs.saveString(MilalioApp.getApplication(), "bind_temp_mobile", mobile);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (hasDestroyed()) {
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void bindMobile() {
        loadingDialog = LoadingDialog.newInstance(true);
        loadingDialog.showDialog(getSupportFragmentManager());
        // Sends the mobile and code chosen in onClick. A non-success response shows its error by
        // code and leaves the screen open for another try.
        UserApi.getInstance().changeCellphone(mobile, validateCode, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (hasDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.isSuccess()) {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.mobile_bind_success);
                    // On success the countdown and the three stored values are cleared, so the
                    // next visit starts idle with an empty field.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    CommonPrefs.remove(MilalioApp.getApplication(), "bind_temp_mobile");
                    CommonPrefs.remove(MilalioApp.getApplication(), "timer_start_time");
                    CommonPrefs.remove(MilalioApp.getApplication(), "timer_seconds");
                    Intent data = new Intent();
                    // The new number goes back to the caller under "user_mobile" with RESULT_OK.
                    data.putExtra("user_mobile", mobile);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (hasDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ErrorHandler.showNetworkError(volleyError);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the timer is stopped; prefs are left alone, so any stored start time lets
        // restoreTimer resume the countdown on the next visit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Pairs with registerTimerReceiver in onCreate.
        localBroadcastManager.unregisterReceiver(timerReceiver);
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("me/settings/bind-phone-number");
    }

    private class TimerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards broadcasts that arrive before the views are looked up, because the receiver
            // is registered before setContentView.
            if (getCodeText == null) {
                return;
            }
            if (intent != null && "net.milalio.milalio.businese.settings.timer".equals(intent.getAction())) {
                // Both the state code and the label text come from the broadcast's extras.
                timerState = intent.getExtras().getInt("extra_code");
                String timerStateMsg = intent.getExtras().getString("extra_state_message");
                if (timerState == 4097) {
                    getCodeText.setEnabled(false);
                    getCodeText.setText(timerStateMsg);
                } else if (timerState == 4098) {
                    // When the countdown ends, the button is enabled again only if the typed
                    // number is valid.
                    if (!TextUtils.isEmpty(inputMobile) && TrackUtils.isMobileNumber(inputMobile)) {
                        getCodeText.setEnabled(true);
                    }
                    // The broadcast label stays only while the typed number is still the one the
                    // code went to. Otherwise the default get-code label comes back.
                    if (!TextUtils.isEmpty(inputMobile) && inputMobile.equals(mobile)) {
                        getCodeText.setText(timerStateMsg);
                    } else {
                        getCodeText.setText(R.string.settings_get_validate_code);
                    }
                }
            }
        }
    }
}
