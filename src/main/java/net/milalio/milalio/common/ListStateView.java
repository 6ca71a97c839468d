/*
 * Display states a list can switch between: content, load error, a typed empty view and loading.
 */
package net.milalio.milalio.common;

import com.android.volley.VolleyError;

import net.milalio.milalio.view.LoadingView;

/**
 * 列表数据的加载状态显示
 */
public interface ListStateView {


    void showContent();

    void showLoadError(VolleyError error);

    void showEmptyView(LoadingView.EmptyViewType emptyType);

    void showLoading();


}
