/*
 * Binds GroupHomePageActivity's view fields to views found under a source view and wires five of
 * those views to the activity's click handlers. The constructor looks up each view by id with the
 * required-view helpers, which fail when a view is missing or has the wrong type. Every clickable
 * view is kept in a private field so that unbind can detach its listener later. unbind nulls the
 * activity's fields and removes the listeners, and it may run only once per binding.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.HorizontalListView;

public class GroupHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind uses a null value here to detect a second
   * call.
   */
  private GroupHomePageActivity target;

  /**
   * Each clickable view is held here only so that unbind can remove its listener.
   */
  private View viewLeftIcon;

  private View viewRightText;

  private View viewOwner;

  private View viewMember;

  private View viewStatus;

  @UiThread
  public GroupHomePageActivity_ViewBinding(final GroupHomePageActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is looked up once, then both cast into the activity's field and given its
    // click listener.
    view = Utils.findRequiredView(source, R.id.ll_left_icon, "field 'leftIcon' and method 'onLeftIconClick'");
    target.leftIcon = Utils.castView(view, R.id.ll_left_icon, "field 'leftIcon'", LinearLayout.class);
    viewLeftIcon = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so the handler does not run several
    // times from a burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'shareTv' and method 'onRightTextClick'");
    target.shareTv = Utils.castView(view, R.id.tv_right_text, "field 'shareTv'", TextView.class);
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightTextClick();
      }
    });
    // Views without click handlers are found and cast in a single call and are not kept by the
    // binding.
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgIv'", ImageView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.createdTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'createdTime'", TextView.class);
    target.introEtv = Utils.findRequiredViewAsType(source, R.id.etv_intro, "field 'introEtv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_owner, "field 'ownerLayout' and method 'onOwnerClick'");
    target.ownerLayout = Utils.castView(view, R.id.rl_owner, "field 'ownerLayout'", RelativeLayout.class);
    viewOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOwnerClick();
      }
    });
    target.ownerAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_owner_avatar, "field 'ownerAvatar'", ImageView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'ownerName'", TextView.class);
    target.ownerTitle = Utils.findRequiredViewAsType(source, R.id.tv_owner_title, "field 'ownerTitle'", TextView.class);
    target.ownerHospitalSection = Utils.findRequiredViewAsType(source, R.id.tv_owner_hospital_section, "field 'ownerHospitalSection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_member, "field 'memberLayout' and method 'onMemberClick'");
    target.memberLayout = Utils.castView(view, R.id.ll_member, "field 'memberLayout'", LinearLayout.class);
    viewMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMemberClick();
      }
    });
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberTv'", TextView.class);
    target.avatarList = Utils.findRequiredViewAsType(source, R.id.hlv_avatar_list, "field 'avatarList'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'statusTv' and method 'onStatusClick'");
    target.statusTv = Utils.castView(view, R.id.tv_status, "field 'statusTv'", TextView.class);
    viewStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStatusClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHomePageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.leftIcon = null;
    target.shareTv = null;
    target.bgIv = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.createdTime = null;
    target.introEtv = null;
    target.ownerLayout = null;
    target.ownerAvatar = null;
    target.ownerName = null;
    target.ownerTitle = null;
    target.ownerHospitalSection = null;
    target.memberLayout = null;
    target.numberTv = null;
    target.avatarList = null;
    target.statusTv = null;

    // Removing the listeners stops the views from holding callbacks that still point into the
    // activity.
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewOwner.setOnClickListener(null);
    viewOwner = null;
    viewMember.setOnClickListener(null);
    viewMember = null;
    viewStatus.setOnClickListener(null);
    viewStatus = null;
  }
}
