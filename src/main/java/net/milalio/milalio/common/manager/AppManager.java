/*
 * A process-wide singleton that listens on the default EventBus and keeps two lists of feeds
 * awaiting upload, filled by sync events and read back by loadFeeds. Send and send-failed events
 * add a feed of the matching type once, a succeed event removes it, and removeFeed drops it from
 * both lists. Every method that touches the lists is synchronized on the instance, so event
 * delivery and callers on other threads see one consistent list.
 */
package net.milalio.milalio.common.manager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Keeps in memory the feeds whose upload is pending or has failed, so a page's AsyncHeaderView can
 * show them again: home feeds for every cacheType but 2, help entities for cacheType 2.
 */
public class AppManager {

    public interface FeedsCallback {
        void onFeeds(List<?> feeds);
    }

    private static AppManager instance;

    private final List<FeedWrapperItemEntity> homeFeeds = new ArrayList<>();
    private final List<HelpEntity> docFeeds = new ArrayList<>();

    private AppManager() {
        // Registering in the constructor means the single instance receives sync events from the
        // first getInstance call onward; this class never unregisters it, and the static field
        // keeps it alive.
        EventBus.getDefault().register(this);
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void loadFeeds(int cacheType, int circleId, FeedsCallback callback) {
        // The callback gets a copy, so it may keep or change the list without touching the cache;
        // circleId plays no part in which list is chosen.
        callback.onFeeds(cacheType == 2 ? new ArrayList<>(docFeeds) : new ArrayList<>(homeFeeds));
    }

    /** Drops a feed the user deleted from its failed placeholder. */
    public synchronized void removeFeed(Object feed) {
        homeFeeds.remove(feed);
        docFeeds.remove(feed);
    }

    @Subscribe
    public synchronized void onEvent(EventMsg eventMsg) {
        Object feed = eventMsg.getMessage();
        switch (eventMsg.getType()) {
            case EventMsg.HOME_SYNC_SEND:
            case EventMsg.HOME_SYNC_SEND_FAILED:
                // contains relies on the entity's equals, so a feed that is sent again after
                // failing keeps a single entry instead of a duplicate.
                if (feed instanceof FeedWrapperItemEntity && !homeFeeds.contains(feed)) {
                    homeFeeds.add((FeedWrapperItemEntity) feed);
                }
                break;
            case EventMsg.HOME_SYNC_SEND_SUCCEED:
                homeFeeds.remove(feed);
                break;
            case EventMsg.DOC_SYNC_SEND:
            case EventMsg.DOC_SYNC_SEND_FAILED:
                if (feed instanceof HelpEntity && !docFeeds.contains(feed)) {
                    docFeeds.add((HelpEntity) feed);
                }
                break;
            case EventMsg.DOC_SYNC_SEND_SUCCEED:
                docFeeds.remove(feed);
                break;
        }
    }
}
