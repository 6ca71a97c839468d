/*
 * Text watcher on the hospital field of the certification form: any edit, including one made in
 * code, clears the picked hospital id and refreshes the next button.
 */
package net.milalio.milalio.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the hospital field drops the picked hospital's id and searches for the text typed.
 */
class ApplyResultCallback implements TextWatcher {

    private final CertifyUserIdentityStep1Activity activity;

    ApplyResultCallback(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.hospitalId = 0;
        activity.updateNextButton();
        // The list opens and a search runs only for non-empty text while the field has focus;
        // clearing the field only drops the id.
        if (s.length() > 0 && activity.hospitalEdit.hasFocus()) {
            HospitalViews.showList(activity);
            activity.searchHospitals();
        }
    }
}
