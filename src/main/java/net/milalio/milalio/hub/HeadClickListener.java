/*
 * Turns a list answer into circle items for the fragment's recommended-circles view, then shows or
 * hides that section depending on whether any circles arrived. Failed answers and network errors
 * leave the section as it was.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CircleItemEntity;

/**
 * Recommended circles for the circle tab; the section shows only when there are some.
 */
class HeadClickListener implements ResponseListener<BaseListEntity> {

    private final HubMainFragment fragment;

    HeadClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // When the fragment is detached or the answer failed, nothing changes.
        if (fragment.getActivity() == null || !response.isSuccess()) return;
        List<CircleItemEntity> circles = new ArrayList<>();
        if (response.getData() != null && response.getData().getList() != null) {
            // Each list element is cast to CircleItemEntity. Missing data or a missing list gives
            // an empty list, which hides the section.
            for (Object o : response.getData().getList()) {
                circles.add((CircleItemEntity) o);
            }
        }
        fragment.recommendCircles.setData(circles);
        fragment.showCircleList(!circles.isEmpty());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
