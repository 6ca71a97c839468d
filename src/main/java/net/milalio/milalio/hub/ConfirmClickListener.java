/*
 * Acts both as the circle tab's refresh hook and as the listener for the answer that the refresh
 * triggers. onRefresh asks RequestManager for the version data with this object as the callback,
 * and onResponse or onErrorResponse then updates the fragment's loading view and entry grid.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommonDataEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Loader of the circle tab's entry grid: the entries come with the app's common data; the daily
 * recommendation keeps its page address from them.
 */
class ConfirmClickListener implements HomeRefreshManager.RefreshCallback, ResponseListener<BaseEntity> {

    private final HubMainFragment fragment;

    ConfirmClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Passes 0 and this object, so the answer comes back through onResponse or onErrorResponse
        // below.
        RequestManager.getInstance().requestVersion(0, this);
    }

    @Override
    public void onResponse(BaseEntity response) {
        // A null activity means the fragment is detached, so the answer is dropped before any of
        // its views are touched.
        if (fragment.getActivity() == null) return;
        fragment.loadingView.dismiss();
        // A failed answer, or data of another type, shows the error for its code and leaves the
        // grid as it was.
        if (!response.isSuccess() || !(response.getData() instanceof CommonDataEntity)) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        CommonDataEntity data = (CommonDataEntity) response.getData();
        // The same list supplies both the daily recommendation's cached address and the grid.
        DailyRecommendActivity.cacheH5Url(data.getSudokuList());
        fragment.recommendLayout.setData(data.getSudokuList());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.getActivity() == null) return;
        fragment.loadingView.showError(error);
    }
}
