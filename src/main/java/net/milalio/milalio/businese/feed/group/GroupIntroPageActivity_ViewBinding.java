/*
 * Binds the intro activity's et_intro field to the EditText with the matching id in the source
 * view, failing when that view is missing or not an EditText; unbind clears the field and throws
 * if called a second time.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class GroupIntroPageActivity_ViewBinding implements Unbinder {
  private GroupIntroPageActivity target;

  @UiThread
  public GroupIntroPageActivity_ViewBinding(GroupIntroPageActivity target, View source) {
    this.target = target;

    target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupIntroPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_intro = null;
  }
}
