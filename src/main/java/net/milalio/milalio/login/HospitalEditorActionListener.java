/*
 * Turns the hospital field's keyboard action into a search: the list is shown first, then the
 * activity searches.
 */
package net.milalio.milalio.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The hospital field's keyboard action searches for the hospital typed.
 */
class HospitalEditorActionListener implements TextView.OnEditorActionListener {

    private final CertifyUserIdentityStep1Activity activity;

    HospitalEditorActionListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An empty field neither switches to the list nor searches, yet the action is still
        // consumed.
        if (activity.hospitalEdit.getText().length() > 0) {
            HospitalViews.showList(activity);
            activity.searchHospitals();
        }
        return true;
    }
}
