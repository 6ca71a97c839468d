/*
 * Holds UploadType, a member-less annotation kept only in source.
 */
package net.milalio.milalio.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpLoadServer {

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {
    }
}
