package net.milalio.milalio.msg.entity;

import java.util.List;

/**
 * A chat group as the group list returns it: id, name, member count, member avatars and the circle
 * it was made from (0 when none).
 */
public class Group {

    private int id;
    private String name;
    private List<String> avatars;
    private int groupMemberCount;
    private int circleId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }
}
