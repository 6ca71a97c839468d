/*
 * Connects RepastePreviewActivity to its web view: the constructor looks up med_webview in the
 * given root view and stores it, cast to MilalioWebView, in the activity's mMedWebview field.
 * unbind releases that reference.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.MilalioWebView;

public class RepastePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose field is filled in. It is set to null by unbind, which marks this binding as
   * cleared.
   */
  private RepastePreviewActivity target;

  @UiThread
  public RepastePreviewActivity_ViewBinding(RepastePreviewActivity target, View source) {
    this.target = target;

    // Fails at once, naming the field in the message, if med_webview is missing from source or is
    // not a MilalioWebView.
    target.mMedWebview = Utils.findRequiredViewAsType(source, R.id.med_webview, "field 'mMedWebview'", MilalioWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding is cleared before the field is nulled, so a second unbind call throws instead of
    // silently doing nothing again.
    RepastePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedWebview = null;
  }
}
