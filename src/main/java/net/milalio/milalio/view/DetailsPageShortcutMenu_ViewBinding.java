/*
 * Links a DetailsPageShortcutMenu to views found under a source view and undoes that link on
 * unbind. The constructor resolves each required view by id and stores it in the target's field.
 * The two image views also get a debouncing click listener that forwards to target.onClick, and
 * are kept here so unbind can detach those listeners.
 */
package net.milalio.milalio.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class DetailsPageShortcutMenu_ViewBinding implements Unbinder {
  private DetailsPageShortcutMenu target;

  private View wechatMomentsView;
  private View wechatView;

  @UiThread
  public DetailsPageShortcutMenu_ViewBinding(DetailsPageShortcutMenu target) {
    // Searches the target's own view tree for the bound ids.
    this(target, target);
  }

  @UiThread
  public DetailsPageShortcutMenu_ViewBinding(final DetailsPageShortcutMenu target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing id fails with a readable
    // error.
    view = Utils.findRequiredView(source, R.id.iv_wechat_moments, "field 'ivWechatMoments' and method 'onClick'");
    target.ivWechatMoments = Utils.castView(view, R.id.iv_wechat_moments, "field 'ivWechatMoments'", ImageView.class);
    wechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.focusDetailsView = Utils.findRequiredViewAsType(source, R.id.focus_details_view, "field 'focusDetailsView'", FocusDetailView.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onClick'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsPageShortcutMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else is what makes a second unbind throw at the check
    // above.
    this.target = null;

    target.ivWechatMoments = null;
    target.focusDetailsView = null;
    target.ivWechat = null;

    // The views kept here are the only way back to the listeners, since the target's fields are
    // already cleared.
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}
