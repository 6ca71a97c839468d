/*
 * Holds one eagerly created shared instance behind a private constructor and declares an empty
 * annotation kept only in source.
 */
package net.milalio.milalio.businese.feather;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : 羽毛操作后的Toast弹框
 */

public class FeatherToastManager {
    @Retention(RetentionPolicy.SOURCE)
    @interface FeatherActionType {

    }

    private static FeatherToastManager instance = new FeatherToastManager();
    private FeatherToastManager(){}

}
