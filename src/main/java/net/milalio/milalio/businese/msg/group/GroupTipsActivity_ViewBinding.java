/*
 * Connects GroupTipsActivity's mTvGroupTips field to the view with id m_tv_group_tips: the
 * constructor looks it up in source and fails if it is missing or not an EditText, and unbind
 * clears both the field and the target, throwing if called a second time.
 */
package net.milalio.milalio.businese.msg.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class GroupTipsActivity_ViewBinding implements Unbinder {
  private GroupTipsActivity target;

  @UiThread
  public GroupTipsActivity_ViewBinding(GroupTipsActivity target, View source) {
    this.target = target;

    target.mTvGroupTips = Utils.findRequiredViewAsType(source, R.id.m_tv_group_tips, "field 'mTvGroupTips'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGroupTips = null;
  }
}
