/*
 * Declares a source-retained annotation for client header type values, discarded after
 * compilation.
 */
package net.milalio.milalio.businese.msg.im.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PacketType {
    @Retention(RetentionPolicy.SOURCE)
    /**
     * client header type
     */
    @interface ImHeadType {
    }
}
