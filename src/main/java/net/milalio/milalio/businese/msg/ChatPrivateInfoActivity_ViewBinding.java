/*
 * Looks up the activity's views by id when constructed, stores them in the activity's fields, and
 * routes clicks on several views to the activity's single onClick, which tells them apart by the
 * view it receives. unbind undoes this by clearing the activity's fields and removing the
 * listeners, and a second unbind throws.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

/**
 * Binds ChatPrivateInfoActivity's views and routes its five clickable views to its onClick.
 */
public class ChatPrivateInfoActivity_ViewBinding implements Unbinder {
  private ChatPrivateInfoActivity target;

  /**
   * The clickable views are also kept here, apart from the activity's fields, so unbind can remove
   * their listeners.
   */
  private View viewAddMebers;

  private View viewSwitchNotips;

  private View viewClearMsg;

  private View viewOne;

  private View viewFindMsg;

  @UiThread
  public ChatPrivateInfoActivity_ViewBinding(final ChatPrivateInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.m_iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_mebers, "field 'ivAddMebers' and method 'onClick'");
    target.ivAddMebers = Utils.castView(view, R.id.iv_add_mebers, "field 'ivAddMebers'", ImageView.class);
    viewAddMebers = view;
    // DebouncingOnClickListener ignores repeat clicks that come before the main thread has run
    // once more after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_switch_notips, "field 'mSwitchNotips' and method 'onClick'");
    target.mSwitchNotips = Utils.castView(view, R.id.m_switch_notips, "field 'mSwitchNotips'", SwitchCompat.class);
    viewSwitchNotips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mSwitchUp is bound without a listener, so its clicks do not reach onClick.
    target.mSwitchUp = Utils.findRequiredViewAsType(source, R.id.m_switch_up, "field 'mSwitchUp'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.fl_clear_msg, "field 'flClearMsg' and method 'onClick'");
    target.flClearMsg = Utils.castView(view, R.id.fl_clear_msg, "field 'flClearMsg'", FrameLayout.class);
    viewClearMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flUpChat = Utils.findRequiredViewAsType(source, R.id.fl_up_chat, "field 'flUpChat'", FrameLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    // No activity field exists for this view; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_one, "method 'onClick'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_find_msg, "method 'onClick'");
    viewFindMsg = view;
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
    ChatPrivateInfoActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.ivAddMebers = null;
    target.mSwitchNotips = null;
    target.mSwitchUp = null;
    target.flClearMsg = null;
    target.flUpChat = null;
    target.rlHead = null;

    // Removing the listeners means the views no longer hold listeners that reference the activity.
    viewAddMebers.setOnClickListener(null);
    viewAddMebers = null;
    viewSwitchNotips.setOnClickListener(null);
    viewSwitchNotips = null;
    viewClearMsg.setOnClickListener(null);
    viewClearMsg = null;
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewFindMsg.setOnClickListener(null);
    viewFindMsg = null;
  }
}
