/*
 * Lets the user set a login password with two fields, a confirm button and one server request.
 * updateConfirmButton enables the button once both fields hold text. onClick runs the fuller
 * checks on tap: the format through TrackUtils.isValidPassword, a length of 6 to 16 as counted by
 * TrackUtils.getCharLength, and equality of the two entries. Only when all checks pass does it
 * hide the keyboard, show a loading dialog and send the password. onDestroy cancels that request
 * if one was made.
 */
package net.milalio.milalio.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.NavigationBar;

public class PasswordSettingsActivity extends BaseActivity3 implements View.OnClickListener {
    private NavigationBar navigationBar;
    private ClearableEditText newPasswordEdit;
    private ClearableEditText confirmPasswordEdit;
    private Button confirmButton;

    private String password;
    private String confirmPassword;
    private EntityRequest request;
    LoadingDialog loadingDialog;

    private void initViews() {
        navigationBar.setTitle(R.string.settings_set_password);
        navigationBar.setLeftIcon(R.drawable.icon_back);

        newPasswordEdit.requestFocus();
        // Disabled until both fields hold text.
        confirmButton.setEnabled(false);

        navigationBar.setLeftButtonOnClickListener(this);
        confirmButton.setOnClickListener(this);
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
    }

    final void updateConfirmButton() {
        // The values are not trimmed, so a field holding only spaces still enables the button.
        password = newPasswordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(password)
                || TextUtils.isEmpty(confirmPassword)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private void submitPasswordSetting() {
        loadingDialog = LoadingDialog.newInstance(false);
        loadingDialog.show(getSupportFragmentManager());
        // The request is kept so onDestroy can cancel it; only the password is sent, and the
        // confirmation stays local.
        request = ApiClient3.getInstance().setPassword(password, new PasswordSetCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_button_layout:
                finish();
                break;
            case R.id.btn_confirm_update:
                password = newPasswordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                // Checks run in order and stop at the first failure, each moving focus to the
                // field to correct. Empty fields fail silently; the other checks show a toast.
                if (TextUtils.isEmpty(password)) {
                    newPasswordEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    confirmPasswordEdit.requestFocus();
                    return;
                }
                if (!TrackUtils.isValidPassword(password)) {
                    ToastUtils.showToast(this, R.string.password_format_error_hint);
                    newPasswordEdit.requestFocus();
                    return;
                }
                // Length is counted by TrackUtils.getCharLength rather than String.length(), after
                // the format check. A count of 5 or 17 is rejected, while 6 and 16 pass.
                int passwordLength = TrackUtils.getCharLength(password);
                if (passwordLength < 6 || passwordLength > 16) {
                    ToastUtils.showToast(this, R.string.password_length_error_hint);
                    newPasswordEdit.requestFocus();
                    return;
                }
                // The entries are compared exactly, case and spaces included.
                if (!confirmPassword.equals(password)) {
                    ToastUtils.showToast(this, R.string.password_match_failed_hint);
                    confirmPasswordEdit.requestFocus();
                    return;
                }
                // The keyboard is hidden before the loading dialog appears.
                KeyboardUtils.hideKeyboardFor(this, confirmPasswordEdit);
                submitPasswordSetting();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_passsword_set);

        navigationBar = (NavigationBar) findViewById(R.id.view_title_bar);
        newPasswordEdit = (ClearableEditText) findViewById(R.id.edit_new_password);
        confirmPasswordEdit = (ClearableEditText) findViewById(R.id.edit_confirm_password);
        confirmButton = (Button) findViewById(R.id.btn_confirm_update);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request is null if the user never submitted, hence the check.
        if (request != null) {
            request.cancel();
        }
    }
}
