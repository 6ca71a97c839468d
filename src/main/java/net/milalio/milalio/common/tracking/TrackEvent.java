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

    /** The name the next page records as where it was opened from, e.g. "case_detail/12". */
    public String getName() {
        return id == null ? action : action + "/" + id;
    }
}
