/*
 * Binds and clears MyDraftsActivity's tab strip and view pager fields; the constructor requires
 * both views in source, and unbind nulls them.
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

public class MyDraftsActivity_ViewBinding implements Unbinder {
    private MyDraftsActivity target;

    @UiThread
    public MyDraftsActivity_ViewBinding(MyDraftsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent or of another type.
        target.stlSlidingtablayout = Utils.findRequiredViewAsType(source, R.id.stl_slidingtablayout, "field 'stlSlidingtablayout'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDraftsActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.stlSlidingtablayout = null;
        target.viewpager = null;
    }
}
