/*
 * Connects MyFavoriteActivity's two @BindView fields to views found under a source view and clears
 * them again on unbind. The constructor looks each id up and checks its type, failing if a
 * required view is absent. unbind may run once per binding; a second call throws
 * IllegalStateException because target was already cleared.
 */
package net.milalio.milalio.businese.mine.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class MyFavoriteActivity_ViewBinding implements Unbinder {
  private MyFavoriteActivity target;

  @UiThread
  public MyFavoriteActivity_ViewBinding(MyFavoriteActivity target, View source) {
    this.target = target;

    target.stlSlidingtablayout = Utils.findRequiredViewAsType(source, R.id.stl_slidingtablayout, "field 'stlSlidingtablayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled after this.target is cleared, which also marks the
    // binding as used.
    MyFavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlSlidingtablayout = null;
    target.viewpager = null;
  }
}
