/*
 * Receives each page of a hospital search. The search state ends, a valid page is added both to
 * the activity's list and to the adapter, and the list is then redrawn from the activity's full
 * list.
 */
package net.milalio.milalio.login;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * A page of hospitals found: shown in the list (a first page replaces it).
 */
class UpdateListener implements ResponseListener<BaseListEntity<HospitalEntity>> {

    private final CertifyUserIdentityStep1Activity activity;

    UpdateListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity<HospitalEntity> response) {
        if (activity.isFinishing()) {
            return;
        }
        // The search ends before the page is checked, so a refused answer ends it too.
        activity.onSearchFinished();
        // A refused, null or list-less answer gives null, and nothing is added.
        ArrayList<HospitalEntity> page = response != null && response.isSuccess() && response.getData() != null
                ? response.getData().getList() : null;
        if (page != null) {
            activity.hospitals.addAll(page);
            activity.hospitalAdapter.addData(page);
        }
        // This runs even when no page came, so the list is redrawn from the hospitals already
        // held.
        activity.refreshHospitalList(activity.hospitals);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error ends the search but leaves the list as it was.
        if (!activity.isFinishing()) {
            activity.onSearchFinished();
            ErrorHandler.showNetworkError(error);
        }
    }
}
