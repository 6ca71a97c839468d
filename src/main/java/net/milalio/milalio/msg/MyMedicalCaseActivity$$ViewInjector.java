package net.milalio.milalio.msg;

import android.view.View;

import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.RefreshView;

public class MyMedicalCaseActivity$$ViewInjector<T extends MyMedicalCaseActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must contain R.id.refresh_view; findRequiredView fails, naming this field,
    // otherwise.
    view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mRefreshView = (RefreshView) finder.castView(view, R.id.refresh_view, "field 'mRefreshView'");
  }

  public void reset(T target) {
    // Drops the view reference when injection is reset.
    target.mRefreshView = null;
  }
}
