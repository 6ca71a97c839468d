/*
 * Looks up the activity's recycler view and two buttons, search and create-new-chat. Both buttons
 * are routed through debouncing listeners to the one onClick handler, which tells them apart by
 * view id. unbind clears the field and both listeners, and calling it a second time throws
 * IllegalStateException.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class RecentShareContactActivity_ViewBinding implements Unbinder {
  private RecentShareContactActivity target;

  private View searchView;

  private View createNewChatView;

  @UiThread
  public RecentShareContactActivity_ViewBinding(final RecentShareContactActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes this lookup fail with a message naming the
    // field.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // Both buttons call the same onClick with the clicked view, so the handler's switch on the id
    // decides what happens.
    view = Utils.findRequiredView(source, R.id.m_to_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_new_chat, "method 'onClick'");
    createNewChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentShareContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;

    // Both listeners are removed so the buttons no longer refer to the activity after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
    createNewChatView.setOnClickListener(null);
    createNewChatView = null;
  }
}
