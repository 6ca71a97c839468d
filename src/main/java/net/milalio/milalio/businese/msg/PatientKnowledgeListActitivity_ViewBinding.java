/*
 * Looks up the activity's tab pager and the confirm button, and routes confirm clicks to
 * onViewClicked through a debouncing listener that drops rapid repeat clicks. unbind clears the
 * pager field and removes the click listener, and calling it a second time throws
 * IllegalStateException.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.CommonTabViewPager;

public class PatientKnowledgeListActitivity_ViewBinding implements Unbinder {
  private PatientKnowledgeListActitivity target;

  private View confirmView;

  @UiThread
  public PatientKnowledgeListActitivity_ViewBinding(final PatientKnowledgeListActitivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTabViewPager = Utils.findRequiredViewAsType(source, R.id.common_tab_view_pager, "field 'mCommonTabViewPager'", CommonTabViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    // The button is kept so unbind can remove its listener later.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientKnowledgeListActitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTabViewPager = null;

    // Removing the listener lets go of the listener's reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
