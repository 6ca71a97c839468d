/*
 * Connects AddPaperActivity to its layout: the constructor looks up eight views into the
 * activity's fields and gives five clickable rows a debouncing listener that forwards to the
 * activity's onClick. unbind reverses all of it and may run only once.
 */
package net.milalio.milalio.businese.mine.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class AddPaperActivity_ViewBinding implements Unbinder {
  private AddPaperActivity target;

  /**
   * The clickable rows are kept so that unbind can detach their listeners.
   */
  private View rlAuthorLevel;

  private View rlFundLevel;

  private View flUploadQikanCover;

  private View flQikanContent;

  private View rlQikanLevel;

  @UiThread
  public AddPaperActivity_ViewBinding(final AddPaperActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPaperName = Utils.findRequiredViewAsType(source, R.id.m_et_paper_name, "field 'mEtPaperName'", EditText.class);
    target.mEtQikanName = Utils.findRequiredViewAsType(source, R.id.m_et_qikan_name, "field 'mEtQikanName'", EditText.class);
    target.mEtQikanTime = Utils.findRequiredViewAsType(source, R.id.m_et_qikan_time, "field 'mEtQikanTime'", EditText.class);
    target.mTvAuthorLevel = Utils.findRequiredViewAsType(source, R.id.m_tv_author_level, "field 'mTvAuthorLevel'", TextView.class);
    target.mTvFundLevel = Utils.findRequiredViewAsType(source, R.id.m_tv_fund_level, "field 'mTvFundLevel'", TextView.class);
    target.mIvQikanCover = Utils.findRequiredViewAsType(source, R.id.m_iv_qikan_cover, "field 'mIvQikanCover'", ImageView.class);
    target.mIvQikanContent = Utils.findRequiredViewAsType(source, R.id.m_iv_qikan_content, "field 'mIvQikanContent'", ImageView.class);
    target.mTvQikanLevel = Utils.findRequiredViewAsType(source, R.id.m_tv_qikan_level, "field 'mTvQikanLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_author_level, "method 'onClick'");
    rlAuthorLevel = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one's re-enable is
    // posted, so a quick double tap opens one dialog or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fund_level, "method 'onClick'");
    rlFundLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_upload_qikan_cover, "method 'onClick'");
    flUploadQikanCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_qikan_content, "method 'onClick'");
    flQikanContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qikan_level, "method 'onClick'");
    rlQikanLevel = view;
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
    AddPaperActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPaperName = null;
    target.mEtQikanName = null;
    target.mEtQikanTime = null;
    target.mTvAuthorLevel = null;
    target.mTvFundLevel = null;
    target.mIvQikanCover = null;
    target.mIvQikanContent = null;
    target.mTvQikanLevel = null;

    // Each listener is removed before its reference is dropped, so the rows no longer hold
    // listeners that point at the activity.
    rlAuthorLevel.setOnClickListener(null);
    rlAuthorLevel = null;
    rlFundLevel.setOnClickListener(null);
    rlFundLevel = null;
    flUploadQikanCover.setOnClickListener(null);
    flUploadQikanCover = null;
    flQikanContent.setOnClickListener(null);
    flQikanContent = null;
    rlQikanLevel.setOnClickListener(null);
    rlQikanLevel = null;
  }
}
