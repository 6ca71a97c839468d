/*
 * Returns a random UUID as its standard 36-character hyphenated string.
 */
package net.milalio.milalio.utils;

import java.util.UUID;

public final class UuidUtils {

    public static String generate() {
        return UUID.randomUUID().toString();
    }

}
