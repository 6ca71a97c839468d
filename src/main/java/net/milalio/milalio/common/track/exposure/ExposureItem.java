/*
 * Declares what an exposure-tracked item supplies: an integer id, a count name, and whether
 * counting skips it.
 */
package net.milalio.milalio.common.track.exposure;

public interface ExposureItem {
    int getExposureId();
    String getExposureCountName();

    boolean shouldIgnoreCount();
}
