/*
 * Connects LiveForeShowActivity to its layout: the constructor looks up every annotated view by
 * id, checks its type and stores it in the activity's fields. It also attaches click handlers to
 * the voice, video and slide buttons, and each one forwards to the activity's onClick. unbind
 * reverses this by clearing the fields and the listeners, and it may be called only once.
 */
package net.milalio.milalio.businese.media.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.TagView;
import net.milalio.milalio.view.UserTitleFocusView;
import net.milalio.milalio.widget.LineView;

public class LiveForeShowActivity_ViewBinding implements Unbinder {
  private LiveForeShowActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View voiceView;

  private View videoView;

  private View pptView;

  @UiThread
  public LiveForeShowActivity_ViewBinding(final LiveForeShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.mUserTitleView = Utils.findRequiredViewAsType(source, R.id.m_user_title_view, "field 'mUserTitleView'", UserTitleFocusView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.m_tv_alert, "field 'mTvAlert'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.m_tv_time, "field 'mTvTime'", TextView.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TagView.class);
    target.mWebContent = Utils.findRequiredViewAsType(source, R.id.m_web_content, "field 'mWebContent'", WebView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.m_ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mUserLine = Utils.findRequiredViewAsType(source, R.id.m_user_line, "field 'mUserLine'", LineView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.m_root_view, "field 'mRootView'", ScrollView.class);
    target.loadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'loadingview'", LoadingView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'llTimer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.m_iv_voice, "method 'onClick'");
    voiceView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of taps runs onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_video, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_ppt, "method 'onClick'");
    pptView = view;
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
    LiveForeShowActivity target = this.target;
    // A second call throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserTitleView = null;
    target.mTvTitle = null;
    target.mTvAlert = null;
    target.mTvTime = null;
    target.tvLable = null;
    target.mWebContent = null;
    target.mLlBottom = null;
    target.mUserLine = null;
    target.mRootView = null;
    target.loadingview = null;
    target.tvCountDown = null;
    target.llTimer = null;

    // Removing the listeners drops their references to the activity held through target.
    voiceView.setOnClickListener(null);
    voiceView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    pptView.setOnClickListener(null);
    pptView = null;
  }
}
