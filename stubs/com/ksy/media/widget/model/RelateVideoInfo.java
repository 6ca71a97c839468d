// Stand-in for the KSY player widget's RelateVideoInfo: a related video (e.g. the next lesson of a course).
package com.ksy.media.widget.model;

public class RelateVideoInfo {

    private int id;
    private String displayName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
