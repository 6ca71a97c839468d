package net.milalio.milalio.entity;

/**
 * The answer to a group created from a protocol (the new group's id).
 */
public class ProtolCallBackEntity extends DataEntity {
    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
