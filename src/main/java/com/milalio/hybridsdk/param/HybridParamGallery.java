/*
 * Holds a list of image strings, imgs, and an int index.
 */
package com.milalio.hybridsdk.param;

import java.util.List;

/**
 * Hybrid相册
 */

public class HybridParamGallery extends HybridParam {
    public int index;
    public List<String> imgs;
}
