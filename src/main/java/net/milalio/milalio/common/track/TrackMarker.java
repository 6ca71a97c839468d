package net.milalio.milalio.common.track;

/**
 * for Track purpose.
 */
@SuppressWarnings("unused")
public interface TrackMarker {
}
