package net.milalio.milalio.home;

import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.utils.EventBusUtils2;

/**
 * The home tab's refresh: loads the banners above the dynamic feed again.
 */
class HomeRefreshCallback implements HomeRefreshManager.RefreshCallback {

    private final HomeDynamicFragment fragment;

    HomeRefreshCallback(HomeDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        EventBusUtils2.requestHome(new HomeEventCallback(fragment));
    }
}
