// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import okio.ByteString;

public final class MD5Util {

    private MD5Util() {
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String encode(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
