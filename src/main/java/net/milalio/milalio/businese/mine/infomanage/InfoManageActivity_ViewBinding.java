/*
 * Binds the activity's CommonTabViewPager field from the source view, and unbind() nulls it again.
 * A second unbind throws because the target is cleared first.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.CommonTabViewPager;

public class InfoManageActivity_ViewBinding implements Unbinder {
  private InfoManageActivity target;

  @UiThread
  public InfoManageActivity_ViewBinding(InfoManageActivity target, View source) {
    this.target = target;

    target.commonTabViewpager = Utils.findRequiredViewAsType(source, R.id.common_tab_viewpager, "field 'commonTabViewpager'", CommonTabViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoManageActivity target = this.target;
    // The target is cleared before the field, so a repeated unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTabViewpager = null;
  }
}
