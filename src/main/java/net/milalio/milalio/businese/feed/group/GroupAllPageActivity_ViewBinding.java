/*
 * Binds GroupAllPageActivity's single pager field to the common_tab_viewpager view and clears it
 * on unbind. The lookup requires that view to exist with type CommonTabViewPager.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.CommonTabViewPager;

public class GroupAllPageActivity_ViewBinding implements Unbinder {
  private GroupAllPageActivity target;

  @UiThread
  public GroupAllPageActivity_ViewBinding(GroupAllPageActivity target, View source) {
    this.target = target;

    target.mVp = Utils.findRequiredViewAsType(source, R.id.common_tab_viewpager, "field 'mVp'", CommonTabViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAllPageActivity target = this.target;
    // Unbinding twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
  }
}
