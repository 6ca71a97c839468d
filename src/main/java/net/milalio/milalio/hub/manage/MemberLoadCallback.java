/*
 * Shows the delete page's search box after a member page response, once the activity's member list
 * holds any entries. The response itself is not read, and errors are ignored.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Member pages of the delete page: once there are members, the search box shows.
 */
class MemberLoadCallback implements ResponseListener<BaseListEntity> {

    private final CircleDeleteActivity activity;

    MemberLoadCallback(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // The activity's list is checked, not the response. An empty later page therefore still
        // leaves the box shown once members exist.
        if (!activity.members.isEmpty()) {
            activity.searchEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
