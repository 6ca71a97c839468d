package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

/**
 * Binds the avatar views of a MsgAvatarsView by id and clears them again on unbind.
 */
public class MsgAvatarsView_ViewBinding implements Unbinder {
  private MsgAvatarsView target;

  @UiThread
  public MsgAvatarsView_ViewBinding(MsgAvatarsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds a view of another type, so the layout must
    // contain all eight views.
    target.mOneLayout = Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'mOneLayout'", ImageView.class);
    target.mTwoLeft = Utils.findRequiredViewAsType(source, R.id.tow_left, "field 'mTwoLeft'", ImageView.class);
    target.mTwoRight = Utils.findRequiredViewAsType(source, R.id.tow_right, "field 'mTwoRight'", ImageView.class);
    target.mTwoLayout = Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'mTwoLayout'", RelativeLayout.class);
    target.mThreeLeft = Utils.findRequiredViewAsType(source, R.id.three_left, "field 'mThreeLeft'", ImageView.class);
    target.mThreeRight = Utils.findRequiredViewAsType(source, R.id.three_right, "field 'mThreeRight'", ImageView.class);
    target.mThreeTop = Utils.findRequiredViewAsType(source, R.id.three_top_center, "field 'mThreeTop'", ImageView.class);
    target.mThreeLayout = Utils.findRequiredViewAsType(source, R.id.three_layout, "field 'mThreeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAvatarsView target = this.target;
    // A second unbind is rejected here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOneLayout = null;
    target.mTwoLeft = null;
    target.mTwoRight = null;
    target.mTwoLayout = null;
    target.mThreeLeft = null;
    target.mThreeRight = null;
    target.mThreeTop = null;
    target.mThreeLayout = null;
  }
}
