/*
 * Connects a LiveUserCardDialogFragment to its card layout. It assigns the talk button, avatar,
 * name and hospital views to the target's fields. It routes taps on the talk button, the close
 * icon and the home link to the target's onClick, passing the tapped view, each through a
 * debouncing listener. Every id is looked up as required. unbind runs once, clearing the fields
 * and all three click listeners, and throws on a second call.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MilalioImageView;

public class LiveUserCardDialogFragment_ViewBinding implements Unbinder {
  private LiveUserCardDialogFragment target;

  /**
   * Clickable views are kept so unbind can detach their listeners; the close and home views have
   * no field in the target.
   */
  private View talkTagView;
  private View cancelView;
  private View hisHomeView;

  @UiThread
  public LiveUserCardDialogFragment_ViewBinding(final LiveUserCardDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The talk button is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_talk_tag, "field 'mTvTalk' and method 'onClick'");
    target.mTvTalk = Utils.castView(view, R.id.tv_talk_tag, "field 'mTvTalk'", TextView.class);
    talkTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets the target's switch on view id pick the action.
        target.onClick(p0);
      }
    });
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", MilalioImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserHosipital = Utils.findRequiredViewAsType(source, R.id.tv_user_hosipital, "field 'mTvUserHosipital'", TextView.class);
    // Found only to attach the click handler; nothing on the target stores it.
    view = Utils.findRequiredView(source, R.id.cancel_img, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_his_home, "method 'onClick'");
    hisHomeView = view;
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
    LiveUserCardDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call fails at the check above.
    this.target = null;


    target.mTvTalk = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvUserHosipital = null;

    // Each held view loses its listener before the reference is dropped.
    talkTagView.setOnClickListener(null);
    talkTagView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    hisHomeView.setOnClickListener(null);
    hisHomeView = null;
  }
}
