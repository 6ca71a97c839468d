/*
 * Looks up the view with id refresh_view under the given root, checks that it is a RefreshView,
 * and assigns it to the activity's mRefreshView field; reset sets that field back to null.
 */
package net.milalio.milalio.msg;

import android.view.View;

import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.RefreshView;

public class MyMedicalCaseActivity$$ViewInjector<T extends MyMedicalCaseActivity> {
  public void inject(final T target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mRefreshView = Utils.castView(view, R.id.refresh_view, "field 'mRefreshView'", RefreshView.class);
  }

  public void reset(T target) {
    target.mRefreshView = null;
  }
}
