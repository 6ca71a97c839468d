package net.milalio.milalio.sharesdk.moremenu;

/**
 * One row of the more-menu: its type and, optionally, a text shown instead of the type's string.
 */
public class MenuItemEntity {
    private MenuItemType itemType;
    private String text;

    public MenuItemType getItemType() {
        return itemType;
    }

    public void setItemType(MenuItemType itemType) {
        this.itemType = itemType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
