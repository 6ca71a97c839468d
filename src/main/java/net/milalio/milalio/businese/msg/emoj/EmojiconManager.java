package net.milalio.milalio.businese.msg.emoj;

import net.milalio.milalio.businese.msg.entity.EmojiconEntity;

/**
 * Finds the big expression an image message names by its identity code.
 */
public class EmojiconManager {

    /** The big expression of that code, or null when the message holds a real image. */
    public static EmojiconEntity getEmojicon(long identityCode) {
        for (EmojiconEntity emoji : EmojiconSpans.getBigEmojiconGroup().getEmojiconList()) {
            if (emoji.getIdentityCode() == identityCode) {
                return emoji;
            }
        }
        return null;
    }
}
