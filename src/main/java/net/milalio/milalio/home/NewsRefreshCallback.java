package net.milalio.milalio.home;

import net.milalio.milalio.api.HomeRefreshManager;

/**
 * The news tab's refresh: shows the refreshing state while channels are listed.
 */
class NewsRefreshCallback implements HomeRefreshManager.RefreshCallback {

    private final HomeNewsFragment fragment;

    NewsRefreshCallback(HomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshChannelNews();
    }
}
