package net.milalio.milalio.visit;

import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * Pull to refresh of a user who is no doctor: reloads the page's profile data.
 */
class PatientRefreshListener implements ISwipeRefreshLayout.OnRefreshListener {

    private final DocHomeFragment fragment;

    PatientRefreshListener(DocHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadDoctorProfile(false);
    }
}
