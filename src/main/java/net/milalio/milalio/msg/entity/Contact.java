package net.milalio.milalio.msg.entity;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * The full contact list reply: the users one follows and the locally saved contacts.
 */
public class Contact extends DataEntity {

    private List<UserLetterEntity> followList;
    private List<UserLetterEntity> localList;

    public List<UserLetterEntity> getFollowList() {
        return followList;
    }

    public List<UserLetterEntity> getLocalList() {
        return localList;
    }
}
