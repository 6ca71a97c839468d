package net.milalio.milalio.settings;

/**
 * The page asked to share: the share menu opens over the page.
 */
class ShowShareRunnable implements Runnable {

    private final WebPagerActivity activity;

    ShowShareRunnable(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.moreMenuView != null && activity.webView != null && !activity.isFinishing()) {
            activity.moreMenuView.show(activity.webView);
        }
    }
}
