package net.milalio.milalio.home;

import net.milalio.milalio.api.HomeRefreshManager;

/**
 * The video tab's refresh: banners and videos load again.
 */
class VideoRefreshCallback implements HomeRefreshManager.RefreshCallback {

    private final HomeVideoFragment fragment;

    VideoRefreshCallback(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshVideos();
    }
}
