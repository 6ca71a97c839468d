package net.milalio.milalio.api;

import java.util.EnumMap;

/**
 * Holds, per home tab, the callback that loads that tab's content; registering runs it at once
 * for the first load, and {@link #refresh(HomeTab)} runs it again.
 */
public class HomeRefreshManager {

    public enum HomeTab {
        HOME, NEWS, VIDEO, CIRCLE, DOCTOR
    }

    /** Loads (again) the content of one tab. */
    public interface RefreshCallback {
        void onRefresh();
    }

    private static final EnumMap<HomeTab, RefreshCallback> callbacks = new EnumMap<>(HomeTab.class);

    /** Keeps callback as the tab's loader, replacing an earlier one, and runs it now. */
    public static void register(HomeTab tab, RefreshCallback callback) {
        callbacks.put(tab, callback);
        callback.onRefresh();
    }

    /** Same as {@link #register}: the tab's content is loaded now with this callback. */
    public static void refresh(HomeTab tab, RefreshCallback callback) {
        register(tab, callback);
    }

    /** Runs the tab's registered loader again; false when none is registered. */
    public static boolean refresh(HomeTab tab) {
        RefreshCallback callback = callbacks.get(tab);
        if (callback == null) {
            return false;
        }
        callback.onRefresh();
        return true;
    }

    public static void unregister(HomeTab tab) {
        callbacks.remove(tab);
    }
}
