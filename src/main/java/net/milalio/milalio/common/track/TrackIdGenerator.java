/*
 * Hands out random UUID strings; nextSessionId also increments a static counter that the returned
 * id does not use.
 */
package net.milalio.milalio.common.track;

import java.util.UUID;

/**
 * id 生成器。
 */
public final class TrackIdGenerator {

    private static int counter = 0;

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    public static String nextSessionId() {
        counter += 1;
        return UUID.randomUUID().toString();
    }
}
