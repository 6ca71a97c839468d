package net.milalio.milalio.common.tracking;

/**
 * A page view to track: the page action and the id of what it shows.
 */
public class TrackEvent {

    private final String action;
    private final String id;

    public TrackEvent(String action, String id) {
        this.action = action;
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public String getId() {
        return id;
    }
}
