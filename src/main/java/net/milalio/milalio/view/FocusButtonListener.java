/*
 * Follows the contributor shown in TopContriUserView when its button is tapped. A logged-out user
 * is stopped before any request; otherwise the status button shows loading, the follow call runs,
 * and its answer sets the button's final text. Success marks the user as followed and disables the
 * button; a failed answer or a network error restores the follow label and reports the error.
 */
package net.milalio.milalio.view;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Follows the top contributor. The button spins until the server answers; then it reads "added"
 * and stays off, or comes back on after a failure.
 */
class FocusButtonListener implements View.OnClickListener {

    private final TopContriUserView userView;
    private final ContributeUserEntity user;

    FocusButtonListener(TopContriUserView userView, ContributeUserEntity user) {
        this.userView = userView;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Returning here means no loading state is shown for a request that is never sent.
        if (AccountUtil.isNotLoggedIn(userView.getContext())) {
            return;
        }
        // Loading starts before the request, and every answer path below ends it with setFinish.
        userView.mTvFocusStatus.startLoading();
        ApiClient3.getInstance().follow(user.getId(), new ResponseListener() {
            @Override
            public void onResponse(Object o) {
                BaseEntity entity = (BaseEntity) o;
                if (entity != null && entity.isSuccess()) {
                    // The user object passed in is changed in place, so anything else holding it
                    // sees focus status 1.
                    user.setFocusStatus(1);
                    userView.mTvFocusStatus.setFinish(userView.getContext().getString(R.string.label_focus_added));
                    // Only success disables the button; the failure paths do not, so the user can
                    // tap again.
                    userView.mTvFocusStatus.setButtonEnabled(false);
                } else {
                    userView.mTvFocusStatus.setFinish(userView.getContext().getString(R.string.status_focus));
                    // A null answer restores the label but shows no error, since there is no code
                    // to report.
                    if (entity != null) {
                        ErrorHandler.showErrorByCode(entity.getCode());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                userView.mTvFocusStatus.setFinish(userView.getContext().getString(R.string.status_focus));
                ErrorHandler.showNetworkError(error);
            }
        });
    }
}
