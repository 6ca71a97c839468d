package net.milalio.milalio.view;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;

/**
 * Answer to FocusOperatoinView's follow/unfollow request: on success the state and count flip;
 * either way the view shows the result and takes clicks again.
 */
class FocusCallback implements ResponseListener<BaseEntity> {

    private final FocusOperatoinView focusView;

    FocusCallback(FocusOperatoinView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        if (entity != null && entity.isSuccess()) {
            focusView.mLastFocued = !focusView.mLastFocued;
            focusView.mLastCount += focusView.mLastFocued ? 1 : -1;
        }
        focusView.focusComplete();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        focusView.focusComplete();
    }
}
