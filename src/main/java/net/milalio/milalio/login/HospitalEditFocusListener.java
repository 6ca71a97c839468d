package net.milalio.milalio.login;

import android.view.View;

/**
 * Focusing a filled-in hospital field searches for it and shows the hospital list.
 */
class HospitalEditFocusListener implements View.OnFocusChangeListener {

    private final CertifyUserIdentityStep1Activity activity;

    HospitalEditFocusListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.hospitalEdit.getText().length() > 0) {
            HospitalViews.showList(activity);
            activity.searchHospitals();
        }
    }
}
