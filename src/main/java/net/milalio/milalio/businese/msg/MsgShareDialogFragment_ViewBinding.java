/*
 * Connects MsgShareDialogFragment to its inflated layout: the constructor assigns the four view
 * fields and routes both button clicks to the fragment's onClick, and unbind reverses all of it.
 * ButterKnife.bind in the fragment's onCreateView creates this object.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

public class MsgShareDialogFragment_ViewBinding implements Unbinder {
  private MsgShareDialogFragment target;

  private View negativeButtonView;

  private View positiveButtonView;

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws, with the quoted
   * field or method name in the message. Both buttons get debouncing listeners, so a rapid second
   * tap is dropped instead of reaching onClick again.
   */
  @UiThread
  public MsgShareDialogFragment_ViewBinding(final MsgShareDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.m_iv_avatar, "field 'mIvAvatar'", RichHeadImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.m_tv_content, "field 'mTvContent'", TextView.class);
    target.mEtMsg = Utils.findRequiredViewAsType(source, R.id.m_et_msg, "field 'mEtMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.negative_button, "method 'onClick'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.positive_button, "method 'onClick'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields and detaches both listeners so the views no longer reference
   * the fragment; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MsgShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvContent = null;
    target.mEtMsg = null;

    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
  }
}
