package net.milalio.milalio.visit;

import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * Pull to refresh of a doctor: locates again, then reloads the helps and counts.
 */
class DoctorRefreshListener implements ISwipeRefreshLayout.OnRefreshListener {

    private final DocHomeFragment fragment;

    DoctorRefreshListener(DocHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadDoctorInfo();
    }
}
