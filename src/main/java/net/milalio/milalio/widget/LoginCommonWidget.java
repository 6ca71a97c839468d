/*
 * Builds the login form in code and gives each child a resource id before ButterKnife.bind(this),
 * which the fields are relied on to come from. switchDisplayMode reshapes the second field between
 * an SMS-code field with its code button and a hidden-text password field, and the getters hand
 * trimmed entries to the screen owning the form. Clicks reach that screen only through the
 * listener set with setExternalOnclickListener.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.milalio.milalio.R;

/**
 * The phone login form: account (phone number), password or SMS code, the code button, the user
 * agreement and the login button. Mode 1 logs in with an SMS code, mode 2 with a password. Taps
 * on the login and code buttons go to the external listener.
 */
public class LoginCommonWidget extends LinearLayout {

    public static final int MODE_SMS_CODE = 1;
    public static final int MODE_PASSWORD = 2;

    Button btnLogin;
    ClearableEditText accountEditview;
    EditText passwordEditview;
    TextView passwordAssistView;
    TextView agreementView;

    private OnClickListener externalListener;
    private int displayMode;

    public LoginCommonWidget(Context context) {
        this(context, null);
    }

    public LoginCommonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ClearableEditText account = new ClearableEditText(context);
        account.setId(R.id.account_editview);
        account.setHint("手机号");
        account.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(account);
        LinearLayout passwordRow = new LinearLayout(context);
        EditText password = new EditText(context);
        password.setId(R.id.password_editview);
        // Zero width with weight 1 lets the field take all the row's space left of the code
        // button.
        passwordRow.addView(password, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView assist = new TextView(context);
        assist.setId(R.id.password_assist_view);
        assist.setText("获取验证码");
        passwordRow.addView(assist);
        addView(passwordRow);
        TextView agreement = new TextView(context);
        agreement.setId(R.id.tv_user_agreement);
        agreement.setText("登录即表示同意用户协议");
        addView(agreement);
        Button login = new Button(context);
        login.setId(R.id.btn_login);
        login.setText("登录");
        addView(login);
        ButterKnife.bind(this);
        // Runs after bind since it writes to passwordEditview and passwordAssistView; the form
        // starts in password mode.
        switchDisplayMode(MODE_PASSWORD);
    }

    public void setExternalOnclickListener(OnClickListener listener) {
        externalListener = listener;
    }

    /**
     * Passes the tapped view on unchanged, so the listener tells buttons apart by view or id; with
     * no listener set the tap is dropped.
     */
    void onClick(View view) {
        if (externalListener != null) {
            externalListener.onClick(view);
        }
    }

    /**
     * Mode 1 asks for an SMS code (with the code button), mode 2 for the password.
     */
    public void switchDisplayMode(int mode) {
        displayMode = mode;
        // The old entry is cleared so a password is not left in the code field, or the other way
        // round.
        passwordEditview.setText(null);
        if (mode == MODE_SMS_CODE) {
            passwordEditview.setHint("验证码");
            passwordEditview.setInputType(InputType.TYPE_CLASS_NUMBER);
            passwordAssistView.setVisibility(VISIBLE);
        } else {
            passwordEditview.setHint("密码");
            passwordEditview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordAssistView.setVisibility(GONE);
        }
    }

    public int getDisplayViewMode() {
        return displayMode;
    }

    public String getAccountValue() {
        // Trimmed so spaces around a typed number are dropped.
        return accountEditview.getText().toString().trim();
    }

    public String getPasswordValue() {
        return passwordEditview.getText().toString().trim();
    }

    public EditText getAccountEditView() {
        return accountEditview;
    }
}
