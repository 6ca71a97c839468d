/*
 * Binds WatcherFinishDialogFragment's avatar, name and count fields to views found by id under a
 * source view. Taps on the cancel button go to the fragment's onClick. The cancel view is kept
 * only so unbind can remove its listener.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MilalioImageView;

public class WatcherFinishDialogFragment_ViewBinding implements Unbinder {
  private WatcherFinishDialogFragment target;

  private View cancelView;

  @UiThread
  public WatcherFinishDialogFragment_ViewBinding(final WatcherFinishDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.m_iv_head, "field 'mIvHead'", MilalioImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.m_tv_count, "field 'mTvCount'", TextView.class);
    // Cancel binds only a method, so the view is found without a type cast.
    view = Utils.findRequiredView(source, R.id.m_tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatcherFinishDialogFragment target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mTvCount = null;

    // Removing the listener stops a late tap from reaching the fragment after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
