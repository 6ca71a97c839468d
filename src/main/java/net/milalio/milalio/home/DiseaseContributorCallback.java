/*
 * Shows the disease's top contributor. When a successful response with data arrives and the
 * activity is still alive, the card is filled and placed among the list's header views. Failures
 * and empty responses leave the list as it was.
 */
package net.milalio.milalio.home;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ContributeUserEntity;

/**
 * The disease's top contributor: shown in its card, which is put under the disease header.
 */
class DiseaseContributorCallback implements ResponseListener<BaseEntity<ContributeUserEntity>> {

    private final DiseaseTagMainPageActivity activity;

    DiseaseContributorCallback(DiseaseTagMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<ContributeUserEntity> response) {
        if (activity.hasDestroyed() || !response.isSuccess() || response.getData() == null) {
            return;
        }
        // The card is filled before it is attached, so it never appears with old data.
        activity.topUserView.initData(response.getData());
        // Removing before adding keeps repeated loads from attaching the card twice. Removing a
        // header that is not attached has no effect, and the re-add places the card after the
        // headers already there.
        activity.listView.removeHeaderView(activity.topUserView);
        activity.listView.addHeaderView(activity.topUserView);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
