package net.milalio.milalio.common.tracking;

import net.milalio.milalio.common.track.TrackManager;

/**
 * Tracks pages shown inside other pages (tabs); the level tells how deep the page sits
 * (activity level, + 20 for a tab).
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private int level;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** Records the page as the one now shown; a page at a lower level leaves the jump from it. */
    public void track(int level, String pageName) {
        if (level > this.level && TrackManager.getInstance().getResumePage() != null) {
            TrackManager.getInstance().onJumpPage(pageName);
        }
        this.level = level;
        TrackManager.getInstance().onResumePage(pageName);
    }

    public void trackPage(int level, String pageName) {
        track(level, pageName);
    }
}
