/*
 * Connects a LiveUserListView to its layout by looking up the recycler, count text and loading bar
 * as required views and assigning them to the target's fields; it wires no click listeners. unbind
 * may run only once: it drops the target, nulls those three fields, and throws
 * IllegalStateException if called again.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiveUserListView_ViewBinding implements Unbinder {
  private LiveUserListView target;

  @UiThread
  public LiveUserListView_ViewBinding(LiveUserListView target, View source) {
    this.target = target;

    target.mRcyPics = Utils.findRequiredViewAsType(source, R.id.m_rcy_pics, "field 'mRcyPics'", RecyclerView.class);
    target.mTvOnlineCount = Utils.findRequiredViewAsType(source, R.id.m_tv_online_count, "field 'mTvOnlineCount'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveUserListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call fails at the check above.
    this.target = null;


    target.mRcyPics = null;
    target.mTvOnlineCount = null;
    target.mLoading = null;
  }
}
