/*
 * Turns the server's answer for new doctor-circle messages into list content. Once the activity is
 * destroyed, the answer is ignored. A failed answer shows tips for its code, and a network error
 * shows the load error. A successful answer shows the list with the history footer, appends the
 * messages, hands them to the activity to keep, and posts the read event.
 */
package net.milalio.milalio.hub;

import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DoctorCircleMessageEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * New doctor-circle messages from the server: shown, kept locally, and counted as read (event
 * 351); the earlier ones stay behind the "history" link.
 */
class MessageSyncCallback implements ResponseListener<BaseListEntity> {

    private final DoctorCircleMessageActivity activity;

    MessageSyncCallback(DoctorCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity response) {
        if (activity.hasDestroyed()) return;
        if (!response.isSuccess()) {
            activity.noRefreshView.showTips(response.getCode());
            return;
        }
        List<DoctorCircleMessageEntity> messages = new ArrayList<>();
        if (response.getData() != null && response.getData().getList() != null) {
            // Each list element is cast to DoctorCircleMessageEntity, so any element of another
            // type throws ClassCastException here.
            for (Object o : response.getData().getList()) {
                messages.add((DoctorCircleMessageEntity) o);
            }
        }
        activity.noRefreshView.showContent();
        // The footer is shown even when no message came, so the earlier messages can still be
        // reached.
        activity.footerView.setVisibility(View.VISIBLE);
        activity.noRefreshView.getListView().hideFooter();
        // With no new messages, nothing is added or saved and no read event is posted.
        if (!messages.isEmpty()) {
            activity.messageAdapter.add(messages);
            activity.saveMessages(messages);
            EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_READ_MESSAGE, null));
        }
        // Runs in every successful case, after any messages have been added.
        activity.updateRightButton();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            activity.noRefreshView.showLoadError(error);
        }
    }
}
