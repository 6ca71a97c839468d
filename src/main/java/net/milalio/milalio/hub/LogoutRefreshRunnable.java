package net.milalio.milalio.hub;

/**
 * Unread doctor-circle count changed (event 207): redraws the entry grid so its mark follows.
 */
class LogoutRefreshRunnable implements Runnable {

    private final HubMainFragment fragment;

    LogoutRefreshRunnable(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.recommendLayout.refresh();
        }
    }
}
