/*
 * Fills the circle tab's grid adapter with the user's circles from a list answer. Both callbacks
 * first hide the dialog loading indicator and then, if the fragment is still attached, dismiss its
 * loading view. Errors are shown through ErrorHandler, and on failure the adapter receives no new
 * circles.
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
 * The user's circles for the circle tab's grid.
 */
class LocationClickListener implements ResponseListener<BaseListEntity> {

    private final HubMainFragment fragment;

    LocationClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // Called before the detached check, so the dialog closes even if the fragment is gone.
        fragment.hideDialogLoading();
        if (fragment.getActivity() == null) return;
        fragment.loadingView.dismiss();
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        List<CircleItemEntity> circles = new ArrayList<>();
        if (response.getData() != null && response.getData().getList() != null) {
            // Missing data or a missing list yields an empty list, which is still handed to the
            // adapter.
            for (Object o : response.getData().getList()) {
                circles.add((CircleItemEntity) o);
            }
        }
        fragment.circleAdapter.setCircles(circles);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hideDialogLoading();
        if (fragment.getActivity() == null) return;
        fragment.loadingView.dismiss();
        ErrorHandler.showNetworkError(error);
    }
}
