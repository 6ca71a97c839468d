/*
 * Binds GroupTypeSetActivity's view fields to the layout by id and routes clicks on three of those
 * views to the activity's onClick; unbind undoes both. Each required lookup fails with an
 * exception naming the field when the id is missing or the view has the wrong type. The three
 * clickable views are also kept in fields of their own so unbind can clear their listeners after
 * the activity's fields are nulled.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

public class GroupTypeSetActivity_ViewBinding implements Unbinder {
  private GroupTypeSetActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View viewChangeType;

  private View viewGroupAvatar;

  private View viewGroupInfoSet;

  @UiThread
  public GroupTypeSetActivity_ViewBinding(final GroupTypeSetActivity target, View source) {
    this.target = target;

    View view;
    target.mTvGroupType = Utils.findRequiredViewAsType(source, R.id.m_tv_group_type, "field 'mTvGroupType'", TextView.class);
    // One lookup both fills the field and receives the click listener, so the description names
    // the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.m_tv_change_type, "field 'mTvChangeType' and method 'onClick'");
    target.mTvChangeType = Utils.castView(view, R.id.m_tv_change_type, "field 'mTvChangeType'", TextView.class);
    viewChangeType = view;
    // A debouncing listener ignores further clicks until the current one has been dispatched, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvGroupAvatar = Utils.findRequiredViewAsType(source, R.id.m_iv_group_avatar, "field 'mIvGroupAvatar'", RichHeadImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_group_avatar, "field 'flGroupAvatar' and method 'onClick'");
    target.flGroupAvatar = Utils.castView(view, R.id.fl_group_avatar, "field 'flGroupAvatar'", FrameLayout.class);
    viewGroupAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.flGroupInfo = Utils.findRequiredViewAsType(source, R.id.fl_group_info, "field 'flGroupInfo'", FrameLayout.class);
    target.mTvGroupInfo = Utils.findRequiredViewAsType(source, R.id.m_tv_group_info, "field 'mTvGroupInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_tv_group_info_set, "field 'mTvGroupInfoSet' and method 'onClick'");
    target.mTvGroupInfoSet = Utils.castView(view, R.id.m_tv_group_info_set, "field 'mTvGroupInfoSet'", TextView.class);
    viewGroupInfoSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTypeSetActivity target = this.target;
    // Bindings can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGroupType = null;
    target.mTvChangeType = null;
    target.mIvGroupAvatar = null;
    target.flGroupAvatar = null;
    target.flGroupInfo = null;
    target.mTvGroupInfo = null;
    target.mTvGroupInfoSet = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // click callbacks.
    viewChangeType.setOnClickListener(null);
    viewChangeType = null;
    viewGroupAvatar.setOnClickListener(null);
    viewGroupAvatar = null;
    viewGroupInfoSet.setOnClickListener(null);
    viewGroupInfoSet = null;
  }
}
