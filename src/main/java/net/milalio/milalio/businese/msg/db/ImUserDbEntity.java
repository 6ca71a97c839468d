/*
 * Stores one IM user as a Realm object keyed by id, with profile text, flags and the refrence and
 * type codes that ChatSession's session checks read. The add-friend fields can be set, but none of
 * them can be read back through a getter.
 */
package net.milalio.milalio.businese.msg.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user of the IM (contact, group member, message sender or receiver), stored in Realm.
 */
public class ImUserDbEntity extends RealmObject {
    /**
     * Primary key, so the same user id in several sessions or groups refers to one stored row.
     */
    @PrimaryKey
    private long id;
    private String name;
    private String avatar;
    private String title;
    private String hospital;
    /**
     * ChatSession reads this code: 1 marks a broker session, 9 hides the title bar's right button,
     * and 0 together with type 33 marks a patient session.
     */
    private int refrence;
    private String section;
    private boolean isMobileContact;
    private boolean isNewFriend;
    /**
     * Compared only together with refrence; type 33 alone does not make a patient session.
     */
    private int type;
    private int addFriendOperation;
    private String addFriendContent;
    private int addFriendReference;
    /**
     * Stored with the user; nothing in this class reads it besides its getter.
     */
    private String brokerPhoneNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getRefrence() {
        return refrence;
    }

    public void setRefrence(int refrence) {
        this.refrence = refrence;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public boolean isMobileContact() {
        return isMobileContact;
    }

    public void setMobileContact(boolean isMobileContact) {
        this.isMobileContact = isMobileContact;
    }

    public boolean isNewFriend() {
        return isNewFriend;
    }

    public void setNewFriend(boolean isNewFriend) {
        this.isNewFriend = isNewFriend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddFriendOperation(int addFriendOperation) {
        this.addFriendOperation = addFriendOperation;
    }

    public void setAddFriendContent(String addFriendContent) {
        this.addFriendContent = addFriendContent;
    }

    public void setAddFriendReference(int addFriendReference) {
        this.addFriendReference = addFriendReference;
    }

    public String getBrokerPhoneNum() {
        return brokerPhoneNum;
    }

    public void setBrokerPhoneNum(String brokerPhoneNum) {
        this.brokerPhoneNum = brokerPhoneNum;
    }

}
