/*
 * Binds GroupQrCodeActivity's four view fields to views found by id under a source view, with no
 * click handlers. unbind nulls those fields and may run only once.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {
  private GroupQrCodeActivity target;

  @UiThread
  public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity target, View source) {
    this.target = target;

    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.m_tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, R.id.m_tv_member_num, "field 'mTvMemberNum'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.m_iv_avatar, "field 'mIvAvatar'", RichHeadImageView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.m_iv_qrcode, "field 'mIvQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupQrCodeActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGroupName = null;
    target.mTvMemberNum = null;
    target.mIvAvatar = null;
    target.mIvQrcode = null;
  }
}
