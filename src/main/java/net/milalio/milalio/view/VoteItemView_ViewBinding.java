/*
 * Binds the edit text and image of VoteItemView by id and nulls them on unbind.
 * ButterKnife.bind(this) in VoteItemView uses the one-argument constructor, which searches the
 * view itself.
 */
package net.milalio.milalio.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class VoteItemView_ViewBinding implements Unbinder {
  private VoteItemView target;

  @UiThread
  public VoteItemView_ViewBinding(VoteItemView target) {
    this(target, target);
  }

  @UiThread
  public VoteItemView_ViewBinding(VoteItemView target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, at bind time.
    target.voteEditOne = Utils.findRequiredViewAsType(source, R.id.vote_edit_one, "field 'voteEditOne'", EditText.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteItemView target = this.target;
    // The first call clears target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voteEditOne = null;
    target.imgOne = null;
  }
}
