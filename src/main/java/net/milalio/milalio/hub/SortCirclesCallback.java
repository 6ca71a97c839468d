/*
 * Handles the answer to saving the user's new circle order. Success clears the fragment's
 * pending-sort flag and posts the ordered list for the circle tab. A failed answer shows the error
 * for its code, and a network error shows that error. In both failure cases sortChanged stays set.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to saving the circles' new order: the circle tab gets the list in that order (event
 * 201) and the order counts as saved.
 */
class SortCirclesCallback implements ResponseListener {

    private final CircleManageFragment fragment;
    private final List<CircleItemEntity> circles;

    SortCirclesCallback(CircleManageFragment fragment, List<CircleItemEntity> circles) {
        this.fragment = fragment;
        this.circles = circles;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw, so the answer arrives as Object and is cast here. An answer of
        // another type throws ClassCastException.
        BaseEntity answer = (BaseEntity) response;
        if (answer.isSuccess()) {
            fragment.sortChanged = false;
            // A copy of the list given at construction is posted, so later changes to that list do
            // not reach subscribers.
            EventBus.getDefault().post(new EventMsg<>(EventMsg.MYCIRCLE_CHANGED, new ArrayList<>(circles)));
        } else {
            ErrorHandler.showErrorByCode(answer.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
