/*
 * Fills the circle manager with the followed circles. Any answer first ends the fragment's loading
 * indicator; then a success fills the list, and a failure shows its code on the loading view. On a
 * network error, the reaction depends on whether circles are already listed.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Followed circles for the circle manager.
 */
class LoadCirclesCallback implements ResponseListener<BaseListEntity> {

    private final CircleManageFragment fragment;

    LoadCirclesCallback(CircleManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // Called before the detached check, so the indicator is ended even when the fragment is
        // gone.
        fragment.dismissLoading();
        if (fragment.getActivity() == null) return;
        if (!response.isSuccess()) {
            fragment.loadingView.show(response.getCode());
            return;
        }
        fragment.loadingView.dismiss();
        List<CircleItemEntity> circles = new ArrayList<>();
        if (response.getData() != null && response.getData().getList() != null) {
            // Each element is cast to CircleItemEntity. Missing data gives an empty list, which is
            // passed on as it is.
            for (Object o : response.getData().getList()) {
                circles.add((CircleItemEntity) o);
            }
        }
        fragment.showCircles(circles);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissLoading();
        if (fragment.getActivity() == null) return;
        // If circles are already listed, the network error is reported through ErrorHandler and
        // the list stays. If none are listed, the loading view shows the error instead.
        if (!fragment.adapter.getItems().isEmpty()) {
            ErrorHandler.showNetworkError(error);
        } else {
            fragment.loadingView.showError(error);
        }
    }
}
