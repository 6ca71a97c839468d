/*
 * Plain holder for one push notice, filled and read through setters and getters.
 */
package net.milalio.milalio.businese.msg.entity;

/**
 * A push notice: its title and text, the user it is for and the page it opens (extra).
 */
public class Notice {
    private long id;
    private String title;
    private String content;
    /**
     * Id of the user the notice is addressed to.
     */
    private long targetUserId;
    /**
     * Free text describing the page to open; its format is left to the code that reads it.
     */
    private String extra;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
