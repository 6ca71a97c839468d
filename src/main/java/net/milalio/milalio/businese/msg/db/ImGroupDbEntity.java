/*
 * Stores an IM group as a Realm object: name, owner, business link, settings and members, with its
 * avatar urls held as a RealmList of GroupAvatar objects. getAvatarList and setAvatarList convert
 * between those objects and plain url strings, so callers never handle GroupAvatar. isOwner
 * compares the stored owner id with the signed-in user's id.
 */
package net.milalio.milalio.businese.msg.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.ArrayList;
import java.util.List;
import net.milalio.milalio.utils.AccountUtil;

/**
 * An IM group, stored in Realm; avatarList keeps the urls of the avatars the group shows.
 */
public class ImGroupDbEntity extends RealmObject {
    /**
     * Primary key, so Realm keeps one row for each group id.
     */
    @PrimaryKey
    private long id;
    private String name;
    /**
     * Reached only through getAvatarList and setAvatarList, which turn each GroupAvatar into its
     * url string and back.
     */
    private RealmList<GroupAvatar> avatarList;
    private int amount;
    /**
     * Plain user id that isOwner compares; ownerUser is a separate link that can be set on its
     * own.
     */
    private long owner;
    private ImUserDbEntity ownerUser;
    private long businessId;
    private int businessType;
    private String groupInfo;
    private String groupQrCode;
    private String groupTips;
    private long insertTime;
    private boolean isOpenGroup;
    private boolean isRejectMsg;
    private boolean isSave;
    private int joinStatus;
    /**
     * setMembers replaces the whole list; no per-member add is shown here.
     */
    private RealmList<ImUserDbEntity> members;
    private String shareH5Url;
    private String singleAvatar;
    private String teamName;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public ImUserDbEntity getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(ImUserDbEntity ownerUser) {
        this.ownerUser = ownerUser;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getGroupQrCode() {
        return groupQrCode;
    }

    public void setGroupQrCode(String groupQrCode) {
        this.groupQrCode = groupQrCode;
    }

    public String getGroupTips() {
        return groupTips;
    }

    public void setGroupTips(String groupTips) {
        this.groupTips = groupTips;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public boolean isOpenGroup() {
        return isOpenGroup;
    }

    public void setOpenGroup(boolean isOpenGroup) {
        this.isOpenGroup = isOpenGroup;
    }

    public boolean isRejectMsg() {
        return isRejectMsg;
    }

    public void setRejectMsg(boolean isRejectMsg) {
        this.isRejectMsg = isRejectMsg;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean isSave) {
        this.isSave = isSave;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public RealmList<ImUserDbEntity> getMembers() {
        return members;
    }

    public void setMembers(RealmList<ImUserDbEntity> members) {
        this.members = members;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    public String getSingleAvatar() {
        return singleAvatar;
    }

    public void setSingleAvatar(String singleAvatar) {
        this.singleAvatar = singleAvatar;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public List<String> getAvatarList() {
        // A new list is returned on each call, so changing it does not change the stored avatars;
        // a null avatarList gives an empty list.
        List<String> urls = new ArrayList<>();
        if (avatarList != null) {
            for (GroupAvatar avatar : avatarList) {
                urls.add(avatar.getAvatar());
            }
        }
        return urls;
    }

    public void setAvatarList(List<String> urls) {
        // The old list is always replaced: setting ["a", "b"] after ["c"] leaves two avatars, and
        // null leaves an empty list.
        avatarList = new RealmList<>();
        if (urls != null) {
            for (String url : urls) {
                avatarList.add(new GroupAvatar(url));
            }
        }
    }

    /**
     * Whether the signed-in user owns the group.
     */
    public boolean isOwner() {
        // Needs a signed-in user, because the result of getCurrentUser2 is dereferenced; owner 0
        // matches only a user whose id is 0.
        return owner == AccountUtil.getCurrentUser2().getId();
    }

    @Override
    public String toString() {
        // Shows only the scalar identity fields, leaving out avatars, members and text fields.
        return "ImGroupDbEntity{id=" + id + ", name='" + name + "', amount=" + amount + ", owner=" + owner
                + ", businessType=" + businessType + ", businessId=" + businessId + "}";
    }

}
