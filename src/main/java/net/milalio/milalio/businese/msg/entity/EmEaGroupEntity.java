package net.milalio.milalio.businese.msg.entity;

import java.util.List;

/**
 * A group (page set) of emojis or big expressions of the chat input.
 */
public class EmEaGroupEntity {
    private List<EmojiconEntity> emojiconList;
    private EmojiconEntity.Type type;

    public List<EmojiconEntity> getEmojiconList() {
        return emojiconList;
    }

    public void setEmojiconList(List<EmojiconEntity> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public EmojiconEntity.Type getType() {
        return type;
    }

    public void setType(EmojiconEntity.Type type) {
        this.type = type;
    }
}
