/*
 * Binds AddPatientKnowledgeActivity's title and content fields and routes clicks on the save view
 * to onViewClicked through a debouncing listener. The save view is kept so that unbind can remove
 * its listener. Unbind clears the target first, so a second call throws.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class AddPatientKnowledgeActivity_ViewBinding implements Unbinder {
  private AddPatientKnowledgeActivity target;

  private View saveView;

  @UiThread
  public AddPatientKnowledgeActivity_ViewBinding(final AddPatientKnowledgeActivity target,
      View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The click is forwarded with no argument, because onViewClicked serves only this one view.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPatientKnowledgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etContent = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
