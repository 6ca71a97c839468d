package net.milalio.milalio.visit;

import net.milalio.milalio.api.HomeRefreshManager;

/**
 * Loads the visit centre's data of a user who is no doctor: the visit counts.
 */
class ProfileCallback implements HomeRefreshManager.RefreshCallback {

    private final DocHomeFragment fragment;
    private final boolean first;

    ProfileCallback(DocHomeFragment fragment, boolean first) {
        this.fragment = fragment;
        this.first = first;
    }

    @Override
    public void onRefresh() {
        fragment.loadVisitCount(first);
    }
}
