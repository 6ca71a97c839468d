/*
 * Declares one method that builds a string key from a page name, a sub-index and an exposure item.
 */
package net.milalio.milalio.common.track.exposure;

public interface ExposureKeyFormatter {
    String formatExposureKey(String pageName, int subIndex, ExposureItem exposureItem);
}
