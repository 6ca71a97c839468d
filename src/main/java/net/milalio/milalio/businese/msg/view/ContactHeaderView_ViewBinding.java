/*
 * Connects ContactHeaderView's five contact-entry fields to views in a source view, looked up by
 * id, and clears them again on unbind. Each lookup requires the view to exist and be a
 * SimpleContactView, and otherwise fails with a message naming the field.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class ContactHeaderView_ViewBinding implements Unbinder {
  private ContactHeaderView target;

  @UiThread
  public ContactHeaderView_ViewBinding(ContactHeaderView target, View source) {
    this.target = target;

    target.mSvNewFriend = Utils.findRequiredViewAsType(source, R.id.sv_new_friend, "field 'mSvNewFriend'", SimpleContactView.class);
    target.mSvInquiry = Utils.findRequiredViewAsType(source, R.id.sv_inquiry, "field 'mSvInquiry'", SimpleContactView.class);
    target.mSvGroup = Utils.findRequiredViewAsType(source, R.id.sv_group, "field 'mSvGroup'", SimpleContactView.class);
    target.mSvAgent = Utils.findRequiredViewAsType(source, R.id.sv_agent, "field 'mSvAgent'", SimpleContactView.class);
    target.mHotGroups = Utils.findRequiredViewAsType(source, R.id.sv_hot_groups, "field 'mHotGroups'", SimpleContactView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHeaderView target = this.target;
    // A second unbind throws, because the first one cleared the target; nulling the fields drops
    // the header's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvNewFriend = null;
    target.mSvInquiry = null;
    target.mSvGroup = null;
    target.mSvAgent = null;
    target.mHotGroups = null;
  }
}
