/*
 * Connects FloatingFragment's three @BindView fields to views found by id in the inflated root,
 * and clears them again on unbind. Each lookup is required: a missing id, or a view of another
 * type, fails in the constructor with the field named in the message. unbind nulls the fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package net.milalio.milalio.entity.float_guidance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FloatingFragment_ViewBinding implements Unbinder {
  private FloatingFragment target;

  @UiThread
  public FloatingFragment_ViewBinding(FloatingFragment target, View source) {
    this.target = target;

    target.homeFloatList = Utils.findRequiredViewAsType(source, R.id.vp_home_float, "field 'homeFloatList'", ViewPager.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.llOvalContainer = Utils.findRequiredViewAsType(source, R.id.ll_oval_container, "field 'llOvalContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeFloatList = null;
    target.tvSkip = null;
    target.llOvalContainer = null;
  }
}
