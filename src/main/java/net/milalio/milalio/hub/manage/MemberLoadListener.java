/*
 * Shows the member picker's search box after a member page response, once the fragment's member
 * list holds any entries. The response itself is not read, and errors are ignored.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * Member pages of the member picker: once there are members, the search box shows.
 */
class MemberLoadListener implements ResponseListener<BaseListEntity> {

    private final SelectMemberFragment fragment;

    MemberLoadListener(SelectMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // The search field can be null, for example before the fragment's views exist. The null
        // check keeps the call from failing then.
        if (fragment.searchEdit != null && !fragment.members.isEmpty()) {
            fragment.searchEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
