package net.milalio.milalio.common.track.exposure;

/**
 * provider the item exposure type
 */
public interface ExposureTypeProvider {

    /**
     * the exposure type
     * @return the exposure type
     */
    String getExposureType();
}
