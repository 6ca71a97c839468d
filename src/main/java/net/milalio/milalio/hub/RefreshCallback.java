/*
 * Applies each page answer for the doctor circle to its list. Every outcome stops the
 * pull-to-refresh spinner first. Whether the page replaces the list or is appended to it is
 * decided by request.isRefresh(). The first successful answer, and only that one, also saves the
 * enter time and requests the unread count. Once the activity is destroyed, answers and errors are
 * ignored.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.hub.adapter.DoctorCircleAdapter;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Pages of the doctor circle: the first page replaces the list, later pages are appended; after
 * the first load the unread count is fetched.
 */
class RefreshCallback implements ResponseListener<BaseListEntity> {

    private final DoctorCircleActivity activity;

    RefreshCallback(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (activity.hasDestroyed()) return;
        // The spinner is stopped before the success check, so it stops on failures too.
        activity.refreshView.getRefreshlayout().setRefreshing(false);
        if (!response.isSuccess()) {
            activity.refreshView.showTips(response.getCode());
            return;
        }
        List<DoctorCircleItemEntity> posts = new ArrayList<>();
        if (response.getData() != null && response.getData().getList() != null) {
            // Each element is cast to DoctorCircleItemEntity, so an element of another type throws
            // ClassCastException.
            for (Object o : response.getData().getList()) {
                posts.add((DoctorCircleItemEntity) o);
            }
        }
        // The adapter is created on the first successful answer and reused for every later page.
        if (activity.adapter == null) {
            activity.adapter = new DoctorCircleAdapter(activity);
            activity.refreshView.getListView().setAdapter(activity.adapter);
        }
        if (activity.request.isRefresh()) {
            activity.adapter.setData(posts);
        } else {
            activity.adapter.addData(posts);
        }
        activity.refreshView.getListView().onLoadMoreComplete();
        // Empty or not is judged on the whole adapter, not the page. An empty later page after 20
        // posts still shows content.
        if (activity.adapter.getCount() > 0) {
            activity.refreshView.showContent();
        } else {
            activity.refreshView.showEmpty();
        }
        // The hasLoaded flag keeps this one-time step from repeating on later pages or refreshes.
        // Failed answers never reach it.
        if (!activity.hasLoaded) {
            activity.hasLoaded = true;
            activity.saveEnterTime();
            activity.loadUnreadCount();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.hasDestroyed()) return;
        activity.refreshView.getRefreshlayout().setRefreshing(false);
        // Posts that are already shown stay in place, and the error appears as a message. With
        // nothing shown, the whole view switches to the load error.
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            activity.refreshView.getListView().onLoadMoreComplete();
            ErrorHandler.showNetworkError(error);
        } else {
            activity.refreshView.showLoadError(error);
        }
    }
}
