/*
 * A pull on the hospital list runs the same activity search that the field's keyboard action
 * starts.
 */
package net.milalio.milalio.login;

import net.milalio.milalio.widget.RefreshView;

/**
 * Pulling the hospital list searches again.
 */
class RefreshListener implements RefreshView.RefreshListener {

    private final CertifyUserIdentityStep1Activity activity;

    RefreshListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.searchHospitals();
    }
}
