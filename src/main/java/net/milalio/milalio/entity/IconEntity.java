package net.milalio.milalio.entity;

/**
 * The icon and label of a practice notice card.
 */
public class IconEntity {
    private String icon;
    private String iconLabel;

    public String getIcon() {
        return icon;
    }

    public String getIconLabel() {
        return iconLabel;
    }
}
