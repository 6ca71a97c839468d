package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleCategoryEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Circle categories for the filter page (the answer's data is the category list): keeps them and
 * drops the empty ones; a failure shows the error on the loading view.
 */
class CategoryLoadListener implements ResponseListener<BaseEntity> {

    private final CircleFilterActivity activity;

    CategoryLoadListener(CircleFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseEntity response) {
        if (activity.isFinishing()) return;
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            activity.loadingView.show(response.getCode());
            return;
        }
        Object data = response.getData();
        activity.categories = (List<CircleCategoryEntity>) data;
        activity.removeEmptyCategories();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.isFinishing()) return;
        activity.loadingView.showError(error);
    }
}
