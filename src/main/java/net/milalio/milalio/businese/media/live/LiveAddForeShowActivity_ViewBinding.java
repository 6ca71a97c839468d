/*
 * Connects LiveAddForeShowActivity's annotated view fields to views looked up in the given root
 * view, and clears them again on unbind.
 */
package net.milalio.milalio.businese.media.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.view.LiveTimePikerView;
import net.milalio.milalio.widget.ObserverScrollView;

public class LiveAddForeShowActivity_ViewBinding implements Unbinder {
  private LiveAddForeShowActivity target;

  @UiThread
  public LiveAddForeShowActivity_ViewBinding(LiveAddForeShowActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.m_et_content, "field 'mEtContent'", EditText.class);
    target.mRcyPics = Utils.findRequiredViewAsType(source, R.id.m_rcy_pics, "field 'mRcyPics'", RecyclerView.class);
    target.mLpvStartTime = Utils.findRequiredViewAsType(source, R.id.m_lpv_start_time, "field 'mLpvStartTime'", LiveTimePikerView.class);
    target.mLpvEndTime = Utils.findRequiredViewAsType(source, R.id.m_lpv_end_time, "field 'mLpvEndTime'", LiveTimePikerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObserverScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAddForeShowActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes later calls fail fast instead of touching the
    // activity again.
    this.target = null;

    target.mEtContent = null;
    target.mRcyPics = null;
    target.mLpvStartTime = null;
    target.mLpvEndTime = null;
    target.mScrollView = null;
  }
}
