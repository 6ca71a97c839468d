/*
 * Connects PracticeFragment's two annotated view fields to views in the inflated layout. The
 * constructor looks each one up by id with findRequiredViewAsType, which fails if the view is
 * missing or of a different type. unbind nulls both fields and drops the fragment reference. A
 * second unbind finds that reference already null and throws IllegalStateException.
 */
package net.milalio.milalio.businese.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.VlayoutRecycleView;

public class PracticeFragment_ViewBinding implements Unbinder {
      private PracticeFragment fragment;

      @UiThread
      public PracticeFragment_ViewBinding(PracticeFragment fragment, View source) {
            this.fragment = fragment;

            fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", VlayoutRecycleView.class);
            fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", CustomSwipeToRefresh.class);
      }

      @Override
      @CallSuper
      public void unbind() {
            // The reference is copied and cleared first, so a repeated unbind hits the null check
            // instead of touching the fields again.
            PracticeFragment fragment = this.fragment;
            if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
            this.fragment = null;

            fragment.mRecyclerView = null;
            fragment.mSwipeRefreshLayout = null;
      }
}
