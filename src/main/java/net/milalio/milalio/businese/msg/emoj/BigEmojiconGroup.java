/*
 * Builds the group of big expressions from two parallel arrays, giving each one a fixed identity
 * code. EmojiconManager looks these codes up to turn an image message back into its expression.
 */
package net.milalio.milalio.businese.msg.emoj;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.EmEaGroupEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;

/**
 * The big expressions: each is sent on its own as an image message whose URL is its identity code.
 */
public class BigEmojiconGroup {

    private static final String[] NAMES = {"好的", "谢谢", "加油", "再见"};
    /**
     * Must line up with NAMES index by index and be at least as long, or the loop in create()
     * fails.
     */
    private static final int[] ICONS = {R.drawable.emoji_big_1, R.drawable.emoji_big_2,
            R.drawable.emoji_big_3, R.drawable.emoji_big_4};
    /**
     * Codes run upward from here by index: the third entry (i = 2) gets 1003.
     */
    private static final long FIRST_CODE = 1001;

    public static EmEaGroupEntity create() {
        List<EmojiconEntity> emojis = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            EmojiconEntity emoji = new EmojiconEntity();
            emoji.setIdentityCode(FIRST_CODE + i);
            emoji.setName(NAMES[i]);
            // The name doubles as the emoji text, so the group's tab in EmMenuView is labelled
            // with the first name.
            emoji.setEmojiText(NAMES[i]);
            emoji.setIcon(ICONS[i]);
            emoji.setType(EmojiconEntity.Type.BIG_EXPRESSION);
            emojis.add(emoji);
        }
        EmEaGroupEntity group = new EmEaGroupEntity();
        group.setEmojiconList(emojis);
        group.setType(EmojiconEntity.Type.BIG_EXPRESSION);
        return group;
    }
}
