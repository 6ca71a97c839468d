/*
 * Binds LoginActivity's views and click handlers by id. The constructor assigns rootLayout,
 * loginWidget and switchLoginmodeBtn, and routes clicks on four views to target.onClick. It also
 * keeps those four views so that unbind can remove their listeners and clear the fields.
 */
package net.milalio.milalio.businese.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.LoginCommonWidget;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewSwitchLoginmodeBtn;

  private View viewHasInviteCode;

  private View viewItemWechat;

  private View viewItemQq;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    target.loginWidget = Utils.findRequiredViewAsType(source, R.id.login_widget, "field 'loginWidget'", LoginCommonWidget.class);
    // One lookup serves both the switchLoginmodeBtn field and its click handler. A missing view
    // raises an error that names both.
    view = Utils.findRequiredView(source, R.id.switch_loginmode_btn, "field 'switchLoginmodeBtn' and method 'onClick'");
    target.switchLoginmodeBtn = Utils.castView(view, R.id.switch_loginmode_btn, "field 'switchLoginmodeBtn'", TextView.class);
    viewSwitchLoginmodeBtn = view;
    // DebouncingOnClickListener passes clicks to doClick, which forwards them to target.onClick,
    // where ClickUtils.isFastClick filters them again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The invite-code, WeChat and QQ buttons are not stored on the activity. They are kept here
    // only so that unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.btn_has_invite_code, "method 'onClick'");
    viewHasInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item_wechat, "method 'onClick'");
    viewItemWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item_qq, "method 'onClick'");
    viewItemQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, so the listeners are only ever removed once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.loginWidget = null;
    target.switchLoginmodeBtn = null;

    // Removing the listeners drops their references to the activity after the fields are cleared.
    viewSwitchLoginmodeBtn.setOnClickListener(null);
    viewSwitchLoginmodeBtn = null;
    viewHasInviteCode.setOnClickListener(null);
    viewHasInviteCode = null;
    viewItemWechat.setOnClickListener(null);
    viewItemWechat = null;
    viewItemQq.setOnClickListener(null);
    viewItemQq = null;
  }
}
