/*
 * Builds the group of normal emoji from two parallel arrays of text codes and drawables. None of
 * them gets an identity code, so each keeps 0.
 */
package net.milalio.milalio.businese.msg.emoj;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.EmEaGroupEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;

/**
 * The small emoji that go into a chat text: each is written as its text (e.g. "[微笑]") and shown
 * as its picture.
 */
public class DefaultEmojiconGroup {

    private static final String[] TEXTS = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[赞]"};
    /**
     * Must line up with TEXTS index by index and be at least as long.
     */
    private static final int[] ICONS = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6};

    public static EmEaGroupEntity create() {
        List<EmojiconEntity> emojis = new ArrayList<>();
        for (int i = 0; i < TEXTS.length; i++) {
            EmojiconEntity emoji = new EmojiconEntity();
            emoji.setEmojiText(TEXTS[i]);
            emoji.setIcon(ICONS[i]);
            // NORMAL makes sendEmoji send the emoji text as a plain text message.
            emoji.setType(EmojiconEntity.Type.NORMAL);
            emojis.add(emoji);
        }
        EmEaGroupEntity group = new EmEaGroupEntity();
        group.setEmojiconList(emojis);
        group.setType(EmojiconEntity.Type.NORMAL);
        return group;
    }
}
