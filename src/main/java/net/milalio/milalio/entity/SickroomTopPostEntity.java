package net.milalio.milalio.entity;

/**
 * The post pinned on top of the midnight sickroom: its author's name and avatar, and its text.
 */
public class SickroomTopPostEntity extends DataEntity {

    private int id;
    private String name;
    private String avatar;
    private String content;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }
}
