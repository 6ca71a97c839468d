/*
 * Butter Knife binding for JoinAcitonActivity. The constructor looks up the four views into the
 * activity's fields and attaches a debounced listener on the close icon that calls onClick. unbind
 * reverses both steps.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ClearableEditText;

public class JoinAcitonActivity_ViewBinding implements Unbinder {
  private JoinAcitonActivity target;

  /**
   * Kept only so unbind can detach the click listener from the close icon.
   */
  private View closeView;

  @UiThread
  public JoinAcitonActivity_ViewBinding(final JoinAcitonActivity target, View source) {
    this.target = target;

    View view;
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.m_et_content, "field 'mEtContent'", ClearableEditText.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.m_tv_send, "field 'mTvSend'", TextView.class);
    target.mTvAcitonType = Utils.findRequiredViewAsType(source, R.id.m_tv_aciton_type, "field 'mTvAcitonType'", TextView.class);
    target.mTvAcitonTypeDesc = Utils.findRequiredViewAsType(source, R.id.m_tv_aciton_type_desc, "field 'mTvAcitonTypeDesc'", TextView.class);
    // Throws if the layout lacks this id; the description string names the method that needed it.
    view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinAcitonActivity target = this.target;
    // Unbinding works once; after target is nulled, a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mTvSend = null;
    target.mTvAcitonType = null;
    target.mTvAcitonTypeDesc = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
