package net.milalio.milalio.businese.msg.db;

import io.realm.RealmObject;

/**
 * One avatar url of a group's avatar list, stored in Realm.
 */
public class GroupAvatar extends RealmObject {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public GroupAvatar() {
    }

    public GroupAvatar(String avatar) {
        this.avatar = avatar;
    }

}
