package net.milalio.milalio.businese.msg.db;

import io.realm.RealmObject;

/**
 * A link found in a text message: its url and where it stands in the text.
 */
public class ImTextLink extends RealmObject {
    private String linkUrl;
    private int startIndex;
    private int endIndex;

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

}
