/*
 * Acts only on failure. A successful send changes nothing here, while a refused, null or
 * network-failed answer brings back the get-code view so a code can be requested again.
 */
package net.milalio.milalio.login;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The answer to sending a login SMS code: when it could not be sent, the code can be asked for
 * again.
 */
class SmsCodeCallback implements ResponseListener<BaseEntity> {

    private final SmsCodeLoginFragment fragment;

    SmsCodeCallback(SmsCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // Detached fragments are skipped. A null answer counts as a failure but has no code to
        // show.
        if (fragment.isAdded() && (response == null || !response.isSuccess())) {
            allowRetry();
            if (response != null) {
                ErrorHandler.showErrorByCode(response.getCode());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            allowRetry();
            ErrorHandler.showNetworkError(error);
        }
    }

    private void allowRetry() {
        // The view is both enabled and shown, so it is usable again whether it was disabled,
        // hidden or both.
        fragment.getSmsCodeView.setEnabled(true);
        fragment.getSmsCodeView.setVisibility(View.VISIBLE);
    }
}
