/*
 * Wires the category fragment's pull-to-refresh list to its layout and releases it again. The
 * constructor looks up the required view by id and assigns it to the fragment's field; the lookup
 * fails if the view is missing or of the wrong type. unbind nulls both that field and the stored
 * target.
 */
package net.milalio.milalio.businese.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class SearchCategoryResultFragment_ViewBinding implements Unbinder {
  private SearchCategoryResultFragment target;

  @UiThread
  public SearchCategoryResultFragment_ViewBinding(SearchCategoryResultFragment target,
      View source) {
    this.target = target;

    target.mPullRefresh_cards = Utils.findRequiredViewAsType(source, R.id.pull_refresh_recyclerView, "field 'mPullRefresh_cards'", PullRefreshRecyclerView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCategoryResultFragment target = this.target;
    // Calling unbind twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefresh_cards = null;
  }
}
