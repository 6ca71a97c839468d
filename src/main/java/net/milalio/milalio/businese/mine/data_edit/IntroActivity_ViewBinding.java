/*
 * Connects IntroActivity's etEditIntro to the tv_edit_intro view under a given root view and
 * clears that field again on unbind.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing view or a view that is not an EditText fails at bind
    // time.
    target.etEditIntro = Utils.findRequiredViewAsType(source, R.id.tv_edit_intro, "field 'etEditIntro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEditIntro = null;
  }
}
