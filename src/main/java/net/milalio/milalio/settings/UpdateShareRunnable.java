package net.milalio.milalio.settings;

/**
 * Once the page gave its share data, the title bar's share ("more") button is shown.
 */
class UpdateShareRunnable implements Runnable {

    private final WebPagerActivity activity;

    UpdateShareRunnable(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.navigationBar != null) {
            activity.navigationBar.showRightButton();
        }
    }
}
