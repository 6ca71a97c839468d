package net.milalio.milalio.common.tracking;

import net.milalio.milalio.common.track.TrackManager;

/**
 * Page tracking by page class, recorded through TrackManager.
 */
public final class Analytics {

    private Analytics() {
    }

    public static String getPageName(Class<?> page) {
        return page.getSimpleName();
    }

    /** A page became visible to the user. */
    public static void onPageVisible(Class<?> page) {
        TrackManager.getInstance().onResumePage(getPageName(page));
    }

    public static void trackPage(Class<?> page) {
        onPageVisible(page);
    }

    public static void trackPageStart(Class<?> page) {
        onPageVisible(page);
    }
}
