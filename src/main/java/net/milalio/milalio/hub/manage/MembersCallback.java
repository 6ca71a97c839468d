/*
 * Fills the circle settings member grid from the first page of members. A failed response shows
 * its code on the loading view. A successful one hides the loading view and replaces the
 * activity's member list with the parsed entries. The grid adapter is created on the first load,
 * and later lists are handed to the existing adapter.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.MemberGridAdapter;

/**
 * First page of members for the circle settings: fills the member grid.
 */
class MembersCallback implements ResponseListener<BaseListEntity> {

    private final CircleManageActivity activity;

    MembersCallback(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        // Answers that arrive while the page is closing are ignored.
        if (activity.isFinishing()) return;
        if (!response.isSuccess()) {
            activity.loadingView.show(response.getCode());
            return;
        }
        activity.loadingView.dismiss();
        activity.loadingView.setVisibility(View.GONE);
        // A new list is built on every load, so a repeat load replaces the members and does not
        // add to them.
        ArrayList<UserLetterEntity> members = new ArrayList<>();
        if (response.getData() != null && response.getData().getList() != null) {
            for (Object o : response.getData().getList()) {
                members.add((UserLetterEntity) o);
            }
        }
        activity.members = members;
        // The adapter is created once and attached to the grid. After that, only its data is
        // swapped.
        if (activity.memberGridAdapter == null) {
            activity.memberGridAdapter = new MemberGridAdapter(activity, members, MemberGridAdapter.AdapterType.CIRCLE);
            activity.memberGrid.setAdapter(activity.memberGridAdapter);
        } else {
            activity.memberGridAdapter.setData(members);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error shows on the loading view only while the page is still open.
        if (!activity.isFinishing()) {
            activity.loadingView.showError(error);
        }
    }
}
