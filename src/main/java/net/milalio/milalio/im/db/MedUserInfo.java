/*
 * Holds a contact's profile for the local database: id, name, gender, avatar, remark and friend
 * status. The getters for gender, remark and friend status substitute a default when the field is
 * null but do not store it.
 */
package net.milalio.milalio.im.db;

/**
 * User info entity.
 */
public class MedUserInfo {

    private Long userId;
    private String name;
    //1：男，2：女
    private Integer gender;
    private String avatar;
    private String remark;
    private Integer friendStatus;

    public MedUserInfo() {
    }

    /**
     * Copies the values as given; nulls stay in the fields and are covered only by the defaulting
     * getters.
     */
    public MedUserInfo(Long userId, String name, Integer gender, String avatar, String remark, Integer friendStatus) {

        this.userId = userId;
        this.name = name;
        this.gender = gender;
        this.avatar = avatar;
        this.remark = remark;
        this.friendStatus = friendStatus;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 1：男，2：女 */
    public Integer getGender() {
        // A null gender reads as 0, a value outside the documented 1 and 2.
        return gender == null ? 0 : gender;
    }

    /** 1：男，2：女 */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        // A null remark reads as an empty string, so callers can test its length without a null
        // check.
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 1：好友，2：删除好友 */
    public Integer getFriendStatus() {
        // A null friend status reads as 1.
        return friendStatus == null ? 1 : friendStatus;
    }

    /** 1：好友，2：删除好友 */
    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }
}
