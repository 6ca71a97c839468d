/*
 * Handles the answer to the certification submit. A success removes the saved draft, saves any
 * returned user and asks for the certification config; a refusal or network error dismisses the
 * loading view and shows why, leaving the form filled in.
 */
package net.milalio.milalio.login;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.SpUtils;

/**
 * The certification's answer: the draft is dropped, the user saved, and the certification state
 * asked for; a refusal keeps the form.
 */
class UpdateCallback implements ResponseListener<BaseEntity<UserDetailEntity>> {

    private final CertifyUserIdentityStep1Activity activity;

    UpdateCallback(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<UserDetailEntity> response) {
        // A finishing activity is left alone, so a late answer does not touch its views.
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.isSuccess()) {
            // The draft key carries the current user's prefix, so only this user's draft is
            // removed.
            SpUtils.remove(activity, AccountUtil.getUserKeyPrefix() + "certify_user");
            if (response.getData() != null) {
                AccountUtil.saveUser(activity, response.getData());
            }
            // The loading view is not dismissed on this path.
            activity.fetchCertifyConfig();
        } else {
            activity.loadingView.dismiss();
            if (response != null) {
                ErrorHandler.showErrorByCode(response.getCode());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.loadingView.dismiss();
            ErrorHandler.showNetworkError(error);
        }
    }
}
