/*
 * Binds AddFriendActivity's account text, request list and add-friend container, and attaches
 * click listeners to five views. All five listeners forward to the activity's single onClick,
 * which switches on the view id. The clickable views are kept in fields only so that unbind can
 * detach their listeners.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View codeInfoView;

  private View qrCodeView;

  private View mobileView;

  private View matesView;

  private View toSearchView;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so the layout must contain all of these ids, even the ones in the
    // container hidden in the current mode.
    target.mTvMilalioAccount = Utils.findRequiredViewAsType(source, R.id.m_tv_milalio_account, "field 'mTvMilalioAccount'", TextView.class);
    target.mloadingView = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mloadingView'", PullRefreshRecyclerView2.class);
    target.addFriendParent = Utils.findRequiredViewAsType(source, R.id.add_friend_parent, "field 'addFriendParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.m_to_search, "method 'onClick'");
    toSearchView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_qr_code, "method 'onClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_mobile, "method 'onClick'");
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_mates, "method 'onClick'");
    matesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_code_info, "method 'onClick'");
    codeInfoView = view;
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
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any second unbind fails at the check above.
    this.target = null;

    target.mTvMilalioAccount = null;
    target.mloadingView = null;
    target.addFriendParent = null;

    // Detaching the listeners drops their references to the activity held in the anonymous
    // classes.
    toSearchView.setOnClickListener(null);
    toSearchView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    matesView.setOnClickListener(null);
    matesView = null;
    codeInfoView.setOnClickListener(null);
    codeInfoView = null;
  }
}
