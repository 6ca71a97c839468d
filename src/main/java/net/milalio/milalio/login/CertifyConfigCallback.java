/*
 * Handles the user-detail reply after certification is submitted: a successful reply with data is
 * saved through AccountUtil, and the result screen is shown on success and on failure alike.
 */
package net.milalio.milalio.login;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * The user's certification state after submitting: saved, and the result shown.
 */
class CertifyConfigCallback implements ResponseListener<BaseEntity<UserDetailEntity>> {

    private final CertifyUserIdentityStep1Activity activity;

    CertifyConfigCallback(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<UserDetailEntity> response) {
        // A finishing activity gets neither a save nor the result screen.
        if (activity.isFinishing()) {
            return;
        }
        // A failed or empty reply still shows the result, only without saving.
        if (response != null && response.isSuccess() && response.getData() != null) {
            AccountUtil.saveUser(activity, response.getData());
        }
        activity.showCertifyResult();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.showCertifyResult();
        }
    }
}
