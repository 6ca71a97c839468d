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

  private View[] clickViews;

  @UiThread
  public ChatPrivateInfoActivity_ViewBinding(final ChatPrivateInfoActivity target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.m_iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
    target.ivAddMebers = Utils.findRequiredViewAsType(source, R.id.iv_add_mebers, "field 'ivAddMebers' and method 'onClick'", ImageView.class);
    target.mSwitchNotips = Utils.findRequiredViewAsType(source, R.id.m_switch_notips, "field 'mSwitchNotips' and method 'onClick'", SwitchCompat.class);
    target.mSwitchUp = Utils.findRequiredViewAsType(source, R.id.m_switch_up, "field 'mSwitchUp'", SwitchCompat.class);
    target.flClearMsg = Utils.findRequiredViewAsType(source, R.id.fl_clear_msg, "field 'flClearMsg' and method 'onClick'", FrameLayout.class);
    target.flUpChat = Utils.findRequiredViewAsType(source, R.id.fl_up_chat, "field 'flUpChat'", FrameLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    clickViews = new View[]{Utils.findRequiredView(source, R.id.ll_one, "method 'onClick'"), target.ivAddMebers,
        Utils.findRequiredView(source, R.id.fl_find_msg, "method 'onClick'"), target.mSwitchNotips, target.flClearMsg};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPrivateInfoActivity target = this.target;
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

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
