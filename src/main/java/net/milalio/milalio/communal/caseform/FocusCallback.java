package net.milalio.milalio.communal.caseform;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * The answer to following a user from a UserFocusView: when the follow fails, the row goes back
 * to "not followed".
 */
class FocusCallback implements ResponseListener<BaseEntity> {

    private final UserFocusView view;
    private final UserDetailEntity user;

    FocusCallback(UserFocusView view, UserDetailEntity user) {
        this.view = view;
        this.user = user;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        if (entity == null || !entity.isSuccess()) {
            undo();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        undo();
    }

    private void undo() {
        user.setFocusStatus(false);
        view.updateFocusButton(view.focusButton, false);
    }
}
