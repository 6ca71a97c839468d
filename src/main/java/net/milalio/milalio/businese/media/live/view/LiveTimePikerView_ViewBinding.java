/*
 * Connects a LiveTimePikerView to the views of its inflated layout and undoes that on unbind. The
 * constructor looks up each required id in source and assigns the typed view to the matching field
 * of the target. It also routes taps on the main frame to target.onClick through a debouncing
 * listener. unbind may run once: it nulls the view fields and detaches the click listener, and a
 * second call throws IllegalStateException.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.SelectLiveTimeView;
import net.milalio.milalio.widget.LineView;

public class LiveTimePikerView_ViewBinding implements Unbinder {
  private LiveTimePikerView target;

  /**
   * Held so unbind can remove the listener from the same view it was set on.
   */
  private View flMainView;

  @UiThread
  public LiveTimePikerView_ViewBinding(final LiveTimePikerView target, View source) {
    this.target = target;

    View view;
    target.mTvTimedesc = Utils.findRequiredViewAsType(source, R.id.m_tv_timedesc, "field 'mTvTimedesc'", TextView.class);
    target.mTvClearTime = Utils.findRequiredViewAsType(source, R.id.m_tv_clear, "field 'mTvClearTime'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.m_iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mSvSlecttime = Utils.findRequiredViewAsType(source, R.id.m_sv_slecttime, "field 'mSvSlecttime'", SelectLiveTimeView.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'lineView'", LineView.class);
    target.mTvLable = Utils.findRequiredViewAsType(source, R.id.m_tv_lable, "field 'mTvLable'", TextView.class);
    // One lookup serves both the field and the click handler; the description string names both
    // for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.m_fl_main, "field 'mFlMain' and method 'onClick'");
    target.mFlMain = Utils.castView(view, R.id.m_fl_main, "field 'mFlMain'", FrameLayout.class);
    flMainView = view;
    // DebouncingOnClickListener passes the tap to doClick, which calls the target's header
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTimePikerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the check above.
    this.target = null;


    target.mTvTimedesc = null;
    target.mTvClearTime = null;
    target.mIvIcon = null;
    target.mSvSlecttime = null;
    target.lineView = null;
    target.mTvLable = null;
    target.mFlMain = null;

    // Detaching the listener stops further taps from reaching the unbound target.
    flMainView.setOnClickListener(null);
    flMainView = null;
  }
}
