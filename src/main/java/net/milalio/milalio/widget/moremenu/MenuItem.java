package net.milalio.milalio.widget.moremenu;

import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

/**
 * One row of the more menu: its kind, and a title that replaces the kind's own text when set.
 */
public class MenuItem {

    private MenuItemType type;
    private String title;

    public MenuItemType getType() {
        return type;
    }

    public void setType(MenuItemType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
