/*
 * Second step of a password login, after LoginCallback saved the session. Valid details complete
 * the login through LoginSteps, with the fragment's account remembered; a refusal, null answer or
 * network error only ends the wait and reports the problem.
 */
package net.milalio.milalio.login;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The logged-in user's details after a password login: saved, and the login is done.
 */
class UserInfoCallback implements ResponseListener<BaseEntity<UserDetailEntity>> {

    private final PwdLoginFragment fragment;

    UserInfoCallback(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity<UserDetailEntity> response) {
        if (!fragment.isAdded()) {
            return;
        }
        // Missing data counts as a failure even if the server reports success.
        if (response != null && response.isSuccess() && response.getData() != null) {
            LoginSteps.loggedIn(fragment, response.getData(), fragment.account);
        } else {
            LoginSteps.finish(fragment);
            // A null answer shows no message.
            if (response != null) {
                ErrorHandler.showErrorByCode(response.getCode());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            LoginSteps.finish(fragment);
            ErrorHandler.showNetworkError(error);
        }
    }
}
