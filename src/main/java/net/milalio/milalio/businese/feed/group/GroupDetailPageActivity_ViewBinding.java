/*
 * Wires GroupDetailPageActivity's views and click handling, and undoes both on unbind. Ten fields
 * are looked up in source. Three of them, the member row, the edit link and the join button, also
 * forward clicks to target.onClick through ButterKnife's DebouncingOnClickListener, which
 * collapses rapid repeated clicks. Those three views are kept in fields of their own so unbind can
 * remove their listeners after the target's fields are cleared.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.NoScrollGridView;

public class GroupDetailPageActivity_ViewBinding implements Unbinder {
  private GroupDetailPageActivity target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor.
   */
  private View rlMemberView;
  private View tvEditView;
  private View btnJoinView;

  @UiThread
  public GroupDetailPageActivity_ViewBinding(final GroupDetailPageActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and reused for both the field cast and the click listener; the
    // message names both uses for the failure case.
    view = Utils.findRequiredView(source, R.id.rl_member, "field 'rl_member' and method 'onClick'");
    target.rl_member = Utils.castView(view, R.id.rl_member, "field 'rl_member'", RelativeLayout.class);
    rlMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three clickable views call the same onClick, which tells them apart by view id.
        target.onClick(clickedView);
      }
    });
    target.tv_member = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tv_member'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'onClick'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.gv_admin = Utils.findRequiredViewAsType(source, R.id.gv_admin, "field 'gv_admin'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btn_join' and method 'onClick'");
    target.btn_join = Utils.castView(view, R.id.btn_join, "field 'btn_join'", Button.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.llOwnerView = Utils.findRequiredViewAsType(source, R.id.ll_owner_view, "field 'llOwnerView'", LinearLayout.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio2'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailPageActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_member = null;
    target.tv_member = null;
    target.tv_edit = null;
    target.tv_intro = null;
    target.gv_admin = null;
    target.btn_join = null;
    target.radioGroup = null;
    target.llOwnerView = null;
    target.radio1 = null;
    target.radio2 = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are now null.
    rlMemberView.setOnClickListener(null);
    rlMemberView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}
