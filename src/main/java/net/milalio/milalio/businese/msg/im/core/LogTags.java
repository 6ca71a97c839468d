/*
 * Prefixes a class name with this module's shared log tag.
 */
package net.milalio.milalio.businese.msg.im.core;

public class LogTags {
    public final static String tagOf(String simClzName){
        return "im_c" + "ore" + simClzName;
    }
}
