/*
 * Connects a HybridNormalWebViewFragment to its layout. The constructor finds the back, close,
 * title and share views in source, stores them on the fragment, and sends clicks on back, close
 * and share to the fragment's one onClick. The view2131821606-style fields keep those three
 * clickable views so unbind can detach their listeners. unbind clears the fragment's view fields
 * and the listeners, and a second call throws.
 */
package com.milalio.hybridsdk.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class HybridNormalWebViewFragment_ViewBinding implements Unbinder {
  private HybridNormalWebViewFragment target;

  private View view2131821606;

  private View view2131821607;

  private View view2131821609;

  @UiThread
  public HybridNormalWebViewFragment_ViewBinding(final HybridNormalWebViewFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.hybrid_normal_back, "field 'hybridNormalBack' and method 'onClick'");
    target.hybridNormalBack = Utils.castView(view, R.id.hybrid_normal_back, "field 'hybridNormalBack'", ImageView.class);
    view2131821606 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hybrid_normal_close, "field 'hybridNormalClose' and method 'onClick'");
    target.hybridNormalClose = Utils.castView(view, R.id.hybrid_normal_close, "field 'hybridNormalClose'", TextView.class);
    view2131821607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The title gets a field but no listener, so no view is stored for it and unbind only nulls
    // the field.
    target.hybridNormalTitle = Utils.findRequiredViewAsType(source, R.id.hybrid_normal_title, "field 'hybridNormalTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hybrid_normal_share, "field 'hybridNormalShare' and method 'onClick'");
    target.hybridNormalShare = Utils.castView(view, R.id.hybrid_normal_share, "field 'hybridNormalShare'", ImageView.class);
    view2131821609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HybridNormalWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind hit the IllegalStateException
    // above.
    this.target = null;

    target.hybridNormalBack = null;
    target.hybridNormalClose = null;
    target.hybridNormalTitle = null;
    target.hybridNormalShare = null;

    // Removing each listener drops the anonymous class's reference to the fragment held by the
    // view.
    view2131821606.setOnClickListener(null);
    view2131821606 = null;
    view2131821607.setOnClickListener(null);
    view2131821607 = null;
    view2131821609.setOnClickListener(null);
    view2131821609 = null;
  }
}
