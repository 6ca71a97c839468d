package net.milalio.milalio.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app's access to the default EventBus: posting events (sticky or not) and registering
 * subscribers.
 */
public class BaseEventBusUtils {

    protected BaseEventBusUtils() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * A subscriber registered already is left as it is.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
