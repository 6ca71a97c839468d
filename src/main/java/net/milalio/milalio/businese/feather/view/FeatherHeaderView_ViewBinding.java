/*
 * Connects a FeatherHeaderView to its inflated layout. It looks up each required view by id, casts
 * it into the header's fields, and attaches debouncing click listeners that all forward to the
 * header's single onClick. The clickable views are also kept here so that unbind can detach their
 * listeners; unbind clears every field and may run only once.
 */
package net.milalio.milalio.businese.feather.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeatherHeaderView_ViewBinding implements Unbinder {
  private FeatherHeaderView target;

  /**
   * These are held only so unbind can remove the listeners; they include the recharge and detail
   * views, which have no field on the header.
   */
  private View aboutImgView;
  private View spreadView;
  private View moreStoreView;
  private View approveTextView;
  private View rechargeTextView;
  private View detailTextView;

  @UiThread
  public FeatherHeaderView_ViewBinding(FeatherHeaderView target, View source) {
    this.target = target;

    target.mFeatherCodeText = Utils.findRequiredViewAsType(source, R.id.feather_code_text, "field 'mFeatherCodeText'", TextView.class);
    View view;
    // findRequiredView followed by castView lets one lookup feed both the field and the listener.
    // Either step throws, using the quoted description, if the id is missing or the view is of
    // another type.
    view = Utils.findRequiredView(source, R.id.feather_about_img, "field 'mFeatherAboutImg' and method 'onClick'");
    target.mFeatherAboutImg = Utils.castView(view, R.id.feather_about_img, "field 'mFeatherAboutImg'", ImageView.class);
    aboutImgView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mApproveView = Utils.findRequiredViewAsType(source, R.id.approve_view, "field 'mApproveView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.spread_view, "field 'mSpreadView' and method 'onClick'");
    target.mSpreadView = Utils.castView(view, R.id.spread_view, "field 'mSpreadView'", ImageView.class);
    spreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_store_img, "field 'mMoreStoreImg' and method 'onClick'");
    target.mMoreStoreImg = Utils.castView(view, R.id.more_store_img, "field 'mMoreStoreImg'", TextView.class);
    moreStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFeatherCollectView = Utils.findRequiredViewAsType(source, R.id.feather_collect_view, "field 'mFeatherCollectView'", LinearLayout.class);
    target.mFeatherTaskView = Utils.findRequiredViewAsType(source, R.id.feather_task_view, "field 'mFeatherTaskView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.feather_approve_text, "field 'mFeatherApprove' and method 'onClick'");
    target.mFeatherApprove = Utils.castView(view, R.id.feather_approve_text, "field 'mFeatherApprove'", TextView.class);
    approveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recharge and detail links have no field on the header, so only the view and its listener
    // are kept.
    view = Utils.findRequiredView(source, R.id.recharge_feather_text, "method 'onClick'");
    rechargeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feather_detail_text, "method 'onClick'");
    detailTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatherHeaderView target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeatherCodeText = null;
    target.mFeatherAboutImg = null;
    target.mApproveView = null;
    target.mSpreadView = null;
    target.mMoreStoreImg = null;
    target.mFeatherCollectView = null;
    target.mFeatherTaskView = null;
    target.mFeatherApprove = null;

    // The listeners are removed because the anonymous listener classes hold the header, and the
    // views would otherwise keep it reachable.
    aboutImgView.setOnClickListener(null);
    aboutImgView = null;
    spreadView.setOnClickListener(null);
    spreadView = null;
    moreStoreView.setOnClickListener(null);
    moreStoreView = null;
    approveTextView.setOnClickListener(null);
    approveTextView = null;
    rechargeTextView.setOnClickListener(null);
    rechargeTextView = null;
    detailTextView.setOnClickListener(null);
    detailTextView = null;
  }
}
