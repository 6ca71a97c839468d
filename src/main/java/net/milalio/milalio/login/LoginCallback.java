/*
 * Serves both login fragments. A success saves the session, and then the password fragment fetches
 * user info while the SMS fragment loads the profile; the callbacks of those requests finish the
 * login. A failure ends the wait through LoginSteps and then shows either the help dialog or the
 * server's error code.
 */
package net.milalio.milalio.login;

import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The login's answer on a login page: the session is saved and the user's details are loaded;
 * a refused login ends the wait (after three refused passwords the password page offers help).
 */
class LoginCallback implements ResponseListener<BaseEntity<LoginResponseEntity>> {

    /**
     * Any fragment that is not a PwdLoginFragment is treated as a SmsCodeLoginFragment on success.
     */
    private final Fragment fragment;

    LoginCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity<LoginResponseEntity> response) {
        // A detached fragment is left alone, so nothing touches its views or context.
        if (!fragment.isAdded()) {
            return;
        }
        if (response != null && response.isSuccess() && response.getData() != null) {
            LoginResponseEntity login = response.getData();
            AccountUtil.saveSession(fragment.getContext(), login.getSession(), login.getOrigSess());
            // For the password fragment, a success also resets the refused-login count to zero
            // before the user info is fetched.
            if (fragment instanceof PwdLoginFragment) {
                ((PwdLoginFragment) fragment).retryCount = 0;
                ((PwdLoginFragment) fragment).fetchUserInfo();
            } else {
                ((SmsCodeLoginFragment) fragment).loadProfile();
            }
            // Returning here keeps the wait going until the follow-up request ends it.
            return;
        }
        LoginSteps.finish(fragment);
        // A refused or null answer from the password fragment adds one to the count. Refusals one
        // and two show the error code, and the third and later ones open the help dialog instead.
        if (fragment instanceof PwdLoginFragment && ++((PwdLoginFragment) fragment).retryCount >= 3) {
            ((PwdLoginFragment) fragment).showLoginErrorDialog();
        } else if (response != null) {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error ends the wait but leaves the refusal count unchanged.
        if (fragment.isAdded()) {
            LoginSteps.finish(fragment);
            ErrorHandler.showNetworkError(error);
        }
    }
}
