// Stand-in for PLDroidPlayer's PLNetworkManager: keeps the playback domains to cache; the player here resolves names itself when it plays, so nothing is looked up ahead.
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PLNetworkManager {

    private static final PLNetworkManager INSTANCE = new PLNetworkManager();

    private final List<String> domains = new ArrayList<>();

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    /** The domains must be host names, not addresses with ports or paths. */
    public synchronized void startDnsCacheService(Context context, String[] names) throws UnknownHostException {
        for (String name : names) {
            if (name == null || name.isEmpty() || name.contains("/") || name.contains(":")) {
                throw new UnknownHostException(name);
            }
        }
        domains.clear();
        domains.addAll(Arrays.asList(names));
    }

    public synchronized void stopDnsCacheService(Context context) {
        domains.clear();
    }
}
