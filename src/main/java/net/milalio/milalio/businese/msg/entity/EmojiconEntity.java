package net.milalio.milalio.businese.msg.entity;

/**
 * An emoji or big expression of the chat input: its icon (a resource or a path), name and the text it stands for.
 */
public class EmojiconEntity {
    private long identityCode;
    private int icon;
    private String iconPath;
    private String name;
    private String emojiText;
    private Type type;

    public long getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(long identityCode) {
        this.identityCode = identityCode;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        NORMAL,
        BIG_EXPRESSION
    }
}
