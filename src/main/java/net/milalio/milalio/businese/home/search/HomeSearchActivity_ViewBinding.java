/*
 * Connects a HomeSearchActivity to its layout: the constructor fills each view field and attaches
 * a debounced click listener for back, more sections, clear and search. unbind reverses this and
 * may run only once.
 */
package net.milalio.milalio.businese.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heaven7.android.dragflowlayout.FlowLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private HomeSearchActivity target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View viewIbBack;

  private View viewTvMoreSections;

  private View viewTvClear;

  private View viewTvSearch;

  @UiThread
  public HomeSearchActivity_ViewBinding(final HomeSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in the error message.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mEt_search_action = Utils.findRequiredViewAsType(source, R.id.et_search_action, "field 'mEt_search_action'", ClearableEditText.class);
    target.mTv_empty_search = Utils.findRequiredViewAsType(source, R.id.tv_empty_search, "field 'mTv_empty_search'", TextView.class);
    target.mFlowLayout_search_Latest = Utils.findRequiredViewAsType(source, R.id.flowLayout_search_latest, "field 'mFlowLayout_search_Latest'", FlowLayout.class);
    target.mVg_search = Utils.findRequiredViewAsType(source, R.id.vg_search, "field 'mVg_search'", ViewGroup.class);
    target.mLl_search_result = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'mLl_search_result'", LinearLayout.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mVp_search_result = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'mVp_search_result'", ViewPager.class);
    target.mColumnLayout = Utils.findRequiredViewAsType(source, R.id.cl_sections_knowledge, "field 'mColumnLayout'", ColumnLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
    viewIbBack = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_sections, "method 'onClickMore'");
    viewTvMoreSections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClickClear'");
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClickSearch'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so its code must not touch them past
    // unbind.
    target.mLoadingView = null;
    target.mEt_search_action = null;
    target.mTv_empty_search = null;
    target.mFlowLayout_search_Latest = null;
    target.mVg_search = null;
    target.mLl_search_result = null;
    target.mSlidingTabLayout = null;
    target.mVp_search_result = null;
    target.mColumnLayout = null;

    // Listeners are removed so the views no longer reference the activity.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewTvMoreSections.setOnClickListener(null);
    viewTvMoreSections = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
