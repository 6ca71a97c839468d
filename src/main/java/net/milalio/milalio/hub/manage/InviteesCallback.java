package net.milalio.milalio.hub.manage;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * Users already invited to the circle; then the contacts load with them marked (with none marked
 * when the list can't be had).
 */
class InviteesCallback implements ResponseListener<BaseListEntity> {

    private final CircleInviteActivity activity;

    InviteesCallback(CircleInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (response.isSuccess() && response.getData() != null && response.getData().getList() != null) {
            for (Object o : response.getData().getList()) {
                ids.add((int) ((UserLetterEntity) o).getId());
            }
        }
        activity.loadContacts(ids);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadContacts(new ArrayList<Integer>());
    }
}
