package net.milalio.milalio.utils;

/**
 * Image loading defaults.
 */
public class ImageConfig {

    /**
     * The side, in pixels, a small picture (an avatar) is decoded at.
     */
    public static final int DEFAULT_IMAGE = 200;
}
