/*
 * Binds a LoginCommonWidget to its layout. The constructor finds the login button, the account and
 * password fields, the password-assist text and the agreement text in the source view and stores
 * them in the widget's fields. It sends clicks on the button and on the assist text to the
 * widget's single onClick. unbind clears those fields and both click listeners, and may run only
 * once per binding.
 */
package net.milalio.milalio.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LoginCommonWidget_ViewBinding implements Unbinder {
  private LoginCommonWidget target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields have been nulled.
   */
  private View btnLoginView;
  private View passwordAssistClickView;

  @UiThread
  public LoginCommonWidget_ViewBinding(final LoginCommonWidget target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source view, and this text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener ignores rapid repeat clicks. Both listeners pass the clicked view,
    // so onClick must tell the button and the assist text apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.accountEditview = Utils.findRequiredViewAsType(source, R.id.account_editview, "field 'accountEditview'", ClearableEditText.class);
    target.passwordEditview = Utils.findRequiredViewAsType(source, R.id.password_editview, "field 'passwordEditview'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_assist_view, "field 'passwordAssistView' and method 'onClick'");
    target.passwordAssistView = Utils.castView(view, R.id.password_assist_view, "field 'passwordAssistView'", TextView.class);
    passwordAssistClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.agreementView = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'agreementView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCommonWidget target = this.target;
    // target is nulled first, so a second unbind hits this check and throws instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.accountEditview = null;
    target.passwordEditview = null;
    target.passwordAssistView = null;
    target.agreementView = null;

    // Uses the stored views, not the target's fields, because those fields were just set to null.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    passwordAssistClickView.setOnClickListener(null);
    passwordAssistClickView = null;
  }
}
