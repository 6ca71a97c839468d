/*
 * Maps each frame-animation name to its frame count, which RNAnimationImageView reads to size its
 * frame arrays; "loading_" frames come from mipmaps and every other name from files.
 */
package net.milalio.milalio.reactnative.uicomponents.animationImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 动画集合
 */

public class RNAnimationImageMap {

    /**
     * Keys must match the view's name prop exactly; an unknown name makes the view log and ignore
     * it.
     */
    public static final Map<String, Integer> ANIM_ASSETS= new HashMap<>();

    static {
        ANIM_ASSETS.put("loading_", 45);
        ANIM_ASSETS.put("vs0_1_", 90);
        ANIM_ASSETS.put("vs1_2_", 90);
        ANIM_ASSETS.put("vs2_3_", 90);
        ANIM_ASSETS.put("vs3_4_", 90);
        ANIM_ASSETS.put("vs4_5_", 90);
        ANIM_ASSETS.put("vs5_6_", 90);
        ANIM_ASSETS.put("vs6_7_", 90);
        ANIM_ASSETS.put("vs7_8_", 90);
        ANIM_ASSETS.put("vs8_9_", 90);
        ANIM_ASSETS.put("vs9_10_", 90);
    }

}
