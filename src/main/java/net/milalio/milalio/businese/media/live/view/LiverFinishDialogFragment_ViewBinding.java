/*
 * Binds LiverFinishDialogFragment's annotated fields to views found by id under a source view.
 * Taps on the delete-replay link, the reward-list link and the cancel button go to the fragment's
 * onClick. Those three views are kept in fields so unbind can remove their listeners. unbind also
 * clears every bound field and throws if it has already run.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiverFinishDialogFragment_ViewBinding implements Unbinder {
  private LiverFinishDialogFragment target;

  private View deleteReplayView;

  private View admireListView;

  private View cancelView;

  @UiThread
  public LiverFinishDialogFragment_ViewBinding(final LiverFinishDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.m_tv_count, "field 'mTvCount'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.m_tv_share, "field 'mTvShare'", TextView.class);
    // This id carries both a field and a click method, so the view is looked up once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.m_tv_delete_replay, "field 'mTvDeleteRepaly' and method 'onClick'");
    target.mTvDeleteRepaly = Utils.castView(view, R.id.m_tv_delete_replay, "field 'mTvDeleteRepaly'", TextView.class);
    deleteReplayView = view;
    // Each tap goes through a debouncing listener, so a rapid repeat tap is ignored instead of
    // running onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRbGroup = Utils.findRequiredViewAsType(source, R.id.m_ll_share, "field 'mRbGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_admire_list, "field 'tvAdmireList' and method 'onClick'");
    target.tvAdmireList = Utils.castView(view, R.id.tv_admire_list, "field 'tvAdmireList'", TextView.class);
    admireListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    // Cancel has a click method but no field, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.m_tv_cancel, "method 'onClick'");
    cancelView = view;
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
    LiverFinishDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCount = null;
    target.mTvShare = null;
    target.mTvDeleteRepaly = null;
    target.mRbGroup = null;
    target.tvAdmireList = null;
    target.tvMoney = null;
    target.ll_money = null;

    // Removing the listeners stops taps from reaching a fragment whose fields are now null.
    deleteReplayView.setOnClickListener(null);
    deleteReplayView = null;
    admireListView.setOnClickListener(null);
    admireListView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
