package net.milalio.milalio.hub;

/**
 * After a login (event 205): a shown circle tab reloads the user's circles at once (a hidden one
 * does it in onStart) and redraws the entry grid.
 */
class LoginRefreshRunnable implements Runnable {

    private final HubMainFragment fragment;

    LoginRefreshRunnable(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) return;
        if (fragment.needsRefresh && fragment.isResumed()) {
            fragment.needsRefresh = false;
            fragment.loadMyCircles();
        }
        fragment.recommendLayout.refresh();
    }
}
