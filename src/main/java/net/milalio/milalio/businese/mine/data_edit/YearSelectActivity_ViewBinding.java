/*
 * Binds YearSelectActivity's lvYear and activityYearSelect to the ListView with id lv_year and the
 * RelativeLayout with id activity_year_select in the given root view, and clears both fields on
 * unbind.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class YearSelectActivity_ViewBinding implements Unbinder {
  private YearSelectActivity target;

  @UiThread
  public YearSelectActivity_ViewBinding(YearSelectActivity target, View source) {
    this.target = target;

    target.lvYear = Utils.findRequiredViewAsType(source, R.id.lv_year, "field 'lvYear'", ListView.class);
    // Butterknife throws if either view is missing or has a different type, so the layout must
    // contain both.
    target.activityYearSelect = Utils.findRequiredViewAsType(source, R.id.activity_year_select, "field 'activityYearSelect'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YearSelectActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvYear = null;
    target.activityYearSelect = null;
  }
}
