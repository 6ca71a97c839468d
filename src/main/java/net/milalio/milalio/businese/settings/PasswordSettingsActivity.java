/*
 * Screen where a signed-in user sets a new password by typing it twice. Text watchers on both
 * fields keep the confirm button enabled only while both fields are non-empty. On click, the input
 * is checked in order: emptiness, format, length from 6 to 16, then match. Only then is the
 * keyboard hidden and UserApi.updatePassword sent, with a loading dialog shown meanwhile. The
 * request is kept so onDestroy can cancel it, and the callbacks do nothing once the activity is
 * destroyed. On success the screen closes with RESULT_OK; on failure it stays open and shows the
 * error.
 */
package net.milalio.milalio.businese.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.NavigationBar;

public class PasswordSettingsActivity extends BaseActivity2 implements View.OnClickListener {
    private ClearableEditText newPasswordInput;
    private ClearableEditText confirmPasswordInput;
    private Button confirmButton;

    /**
     * Copies of the field text, refreshed on every edit and again on click. submitPasswordUpdate
     * sends newPassword, so it must only run after the click handler has checked it.
     */
    private String newPassword;
    private String confirmPassword;

    private EntityRequest pendingRequest;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump(getPageName());
        setContentView(R.layout.activity_login_passsword_set);

        newPasswordInput = (ClearableEditText) findViewById(R.id.edit_new_password);
        confirmPasswordInput = (ClearableEditText) findViewById(R.id.edit_confirm_password);
        confirmButton = (Button) findViewById(R.id.btn_confirm_update);

        // Must run after the findViewById calls, because it uses all three views.
        initListeners();
    }

    @Override
    protected void initNavigationBar(NavigationBar bar) {
        super.initNavigationBar(bar);
        bar.setTitle(R.string.settings_set_password);
        bar.setLeftButtonOnClickListener(this);
    }

    private void initListeners() {
        newPasswordInput.requestFocus();
        // The button stays disabled until an edit in either field finds both of them filled.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button state after every change in this field; the confirm field's
                // watcher below does the same.
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateConfirmButtonState() {
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped for both the back button and confirm, which also keeps a
        // second request from starting.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_button_layout:
                finish();
                break;
            case R.id.btn_confirm_update:
                newPassword = newPasswordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                // An empty field only moves focus there, with no toast. This can still happen if
                // the button is clicked while disabled state lags behind the text.
                if (TextUtils.isEmpty(newPassword)) {
                    newPasswordInput.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    confirmPasswordInput.requestFocus();
                    break;
                }

                // Format is checked before length, so a badly formed password gets the format hint
                // even if it is also too short or too long.
                if (!TrackUtils.isValidPassword(newPassword)) {
                    ToastUtils.show(PasswordSettingsActivity.this, R.string.password_format_error_hint);
                    newPasswordInput.requestFocus();
                    break;
                }

                // Length is measured by TrackUtils.getCharLength, not String.length(). A result of
                // 5 or 17 shows the length hint, while 6 and 16 pass.
                int length = TrackUtils.getCharLength(newPassword);
                if (length < 6 || length > 16) {
                    ToastUtils.show(PasswordSettingsActivity.this, R.string.password_length_error_hint);
                    newPasswordInput.requestFocus();
                    break;
                }
                // Compared only after the new password is valid, so a mismatch moves focus to the
                // confirm field.
                if (!confirmPassword.equals(newPassword)) {
                    ToastUtils.show(PasswordSettingsActivity.this, R.string.password_match_failed_hint);
                    confirmPasswordInput.requestFocus();
                    break;
                }
                KeyboardUtils.hideKeyboardFor(PasswordSettingsActivity.this, confirmPasswordInput);
                submitPasswordUpdate();
                break;
        }
    }

    private void submitPasswordUpdate() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        loadingDialog = LoadingDialog.newInstance(false);
        loadingDialog.showDialog(getSupportFragmentManager());
        pendingRequest = UserApi.getInstance().updatePassword(newPassword, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleUpdateResult((BaseEntity) response);
            }

            public void handleUpdateResult(BaseEntity response) {
                // A response arriving after the activity is destroyed is ignored, so no dialog or
                // toast touches a dead screen.
                if (PasswordSettingsActivity.this.hasDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.isSuccess()) {
                    ToastUtils.show(PasswordSettingsActivity.this, R.string.password_update_success);
                    // Success returns RESULT_OK with an empty Intent to the caller and closes the
                    // screen. A failure code leaves the screen open for another try.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (PasswordSettingsActivity.this.hasDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still running when the screen closes. The hasDestroyed checks
        // cover any callback that arrives anyway.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("me/settings/set-password");
    }
}
