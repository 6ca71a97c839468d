package net.milalio.milalio.utils;

/**
 * Signs the chat handshake: the MD5 hex of the joined fields.
 */
public class SignUtil {

    public static String sign(String src) {
        return Md5Util.md5Hex(src);
    }
}
