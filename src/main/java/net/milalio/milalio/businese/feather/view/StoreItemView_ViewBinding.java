/*
 * Connects a StoreItemView's annotated fields to views inside a source view, and releases them
 * again as a ButterKnife Unbinder. The constructor looks up each id and casts it to the field's
 * type; unbind then sets the same seven fields back to null.
 */
package net.milalio.milalio.businese.feather.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MilalioImageView;

public class StoreItemView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the bindings as released.
   */
  private StoreItemView target;

  @UiThread
  public StoreItemView_ViewBinding(StoreItemView target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type; the quoted text names
    // the field in the failure message.
    target.mStorePic = Utils.findRequiredViewAsType(source, R.id.img_store_pic, "field 'mStorePic'", MilalioImageView.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.text_store_name, "field 'mStoreName'", TextView.class);
    target.mMarketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'mMarketPrice'", TextView.class);
    target.mRemainNum = Utils.findRequiredViewAsType(source, R.id.remain_num, "field 'mRemainNum'", TextView.class);
    target.mFeatherNum = Utils.findRequiredViewAsType(source, R.id.feather_num, "field 'mFeatherNum'", TextView.class);
    target.mFeatherDisNum = Utils.findRequiredViewAsType(source, R.id.feather_dis_num, "field 'mFeatherDisNum'", TextView.class);
    target.mViewTextDis = Utils.findRequiredViewAsType(source, R.id.view_text_dis, "field 'mViewTextDis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreItemView target = this.target;
    // A second unbind call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call fails at the null
    // check.
    this.target = null;

    target.mStorePic = null;
    target.mStoreName = null;
    target.mMarketPrice = null;
    target.mRemainNum = null;
    target.mFeatherNum = null;
    target.mFeatherDisNum = null;
    target.mViewTextDis = null;
  }
}
