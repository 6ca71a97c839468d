/*
 * Describes one group as delivered in JSON, mapped field by field through Gson's @SerializedName
 * keys, and lets it travel between Android components as a Parcelable. Several flags arrive as
 * ints and are exposed as booleans that are true only for the value 1. getAvatarList chooses
 * between a single group avatar and the list of member avatars, so callers get a list either way.
 * writeToParcel and the Parcel constructor form a matched pair: base-class state first, then
 * twenty-one fields in a fixed order, ending with the isTitle flag.
 */
package net.milalio.milalio.businese.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;

public class GroupInfoEntity extends DataEntity implements Parcelable {

    @SerializedName("id") private int groupId;
    @SerializedName("owner") private long owner;
    @SerializedName("name") private String name;
    @SerializedName("qrCodeUrl") private String qrCodeUrl;
    // 人数
    @SerializedName("number") private int number;
    // 是否在联系人里
    @SerializedName("inContact") private int inContact;
    // 屏蔽消息
    @SerializedName("blocked") private int blocked;

    //群组成员的头像列表，这是一个小群
    @SerializedName("avatarList") private ArrayList<String> avatarList;
    //大群头像群头像
    @SerializedName("avatar") private String avatar;

    private boolean isTitle;

    @SerializedName("insertTime") private long insertTime;
    @SerializedName("content") private String intro;

    // 是否为公开群组
    @SerializedName("isPublic") private int isPublic;
    // 该群使用目的
    @SerializedName("businessType") private int businessType;
    // 该群使用目的实际id
    @SerializedName("businessId") private int businessId;

    /**
     * H5的群分享页地址
     */
    @SerializedName("shareH5Url") private String shareH5Url;
    // [群主的信息]
    @SerializedName("ownerUser") private UserDetailEntity ownerUser;

    // 当前使用者是否有加入群
    @SerializedName("joinStatus") private int joinStatus;

    /**
     * 群公告
     */
    @SerializedName("broadcast") private String groupTips;

    @SerializedName("highlight") private List<String> highlights;

    @SerializedName("ecasemUrl") private String ecasemUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps the int flag to a boolean: 1 gives true, while 0, 2 or any other value gives false.
     */
    public boolean getInContact() {
        return inContact == 1;
    }

    public void setInContact(int inContact) {
        this.inContact = inContact;
    }

    /**
     * Same rule as getInContact: only a stored 1 counts as blocked.
     */
    public boolean getBlocked() {
        return blocked == 1;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    public UserDetailEntity getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(UserDetailEntity ownerUser) {
        this.ownerUser = ownerUser;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    /**
     * True only when joinStatus is exactly 1. Any other status, including an unset 0, reads as not
     * joined.
     */
    public boolean hasJoin() {
        return joinStatus == 1;
    }

    public GroupInfoEntity() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * @return 群成员的头像列表
     */
    public ArrayList<String> getMemberAvatarList() {
        // Returns the member list field itself, even when a single group avatar is set, and the
        // result may be null. Changes to the returned list change this object.
        return avatarList;
    }

    /**
     * @return 大群有大群头像，小群是群成员头像列表
     */
    public ArrayList<String> getAvatarList() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // stored member list, which may itself be null. Example: avatar "g.png" yields a new
        // one-element list ["g.png"], while avatar "" with members ["a","b"] yields that stored
        // list.
        if (TextUtils.isEmpty(avatar)) {
            return avatarList;
        } else {
            // A fresh list is built on every call, and the local name shadows the field, so adding
            // to the result never touches avatarList.
            ArrayList<String> avatarList = new ArrayList<>();
            avatarList.add(avatar);
            return avatarList;
        }
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setAvatarList(ArrayList<String> avatarList) {
        this.avatarList = avatarList;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Only 1 means public; any other int value reads as false.
     */
    public boolean getIsPublic() {
        return isPublic == 1;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getGroupTips() {
        return groupTips;
    }

    public void setGroupTips(String groupTips) {
        this.groupTips = groupTips;
    }

    public String getEcasemUrl() {
        return ecasemUrl;
    }

    public void setEcasemUrl(String ecasemUrl) {
        this.ecasemUrl = ecasemUrl;
    }

    @Override public String toString() {
        return "GroupInfoEntity{"
                + "groupId="
                + groupId
                + ", owner="
                + owner
                + ", name='"
                + name
                + '\''
                + ", qrCodeUrl='"
                + qrCodeUrl
                + '\''
                + ", number="
                + number
                + ", inContact="
                + inContact
                + ", blocked="
                + blocked
                + ", avatarList="
                + avatarList
                + ", avatar='"
                + avatar
                + '\''
                + ", insertTime="
                + insertTime
                + ", intro='"
                + intro
                + '\''
                + ", isPublic="
                + isPublic
                + ", businessType="
                + businessType
                + ", businessId="
                + businessId
                + ", shareH5Url='"
                + shareH5Url
                + '\''
                + ", ownerUser="
                + ownerUser
                + ", joinStatus="
                + joinStatus
                + ", groupTips='"
                + groupTips
                + '\''
                + ", highlights="
                + highlights
                + ", ecasemUrl='"
                + ecasemUrl
                + '\''
                + ", isTitle="
                + isTitle
                + '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a read at the same position in the Parcel constructor. Adding, removing
     * or moving a field on one side without the other shifts every later read onto the wrong
     * bytes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.groupId);
        dest.writeLong(this.owner);
        dest.writeString(this.name);
        dest.writeString(this.qrCodeUrl);
        dest.writeInt(this.number);
        dest.writeInt(this.inContact);
        dest.writeInt(this.blocked);
        // A null list is recorded as null and comes back as null from createStringArrayList, not
        // as an empty list.
        dest.writeStringList(this.avatarList);
        dest.writeString(this.avatar);
        dest.writeLong(this.insertTime);
        dest.writeString(this.intro);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.businessType);
        dest.writeInt(this.businessId);
        dest.writeString(this.shareH5Url);
        // Writes the owner's class name along with its data, so the reader can look up that
        // class's CREATOR. A null owner is written and read back as null.
        dest.writeParcelable(this.ownerUser, flags);
        dest.writeInt(this.joinStatus);
        dest.writeString(this.groupTips);
        dest.writeStringList(this.highlights);
        dest.writeString(this.ecasemUrl);
        // The flag is stored as one byte, 1 for true and 0 for false, and is read back as true for
        // any non-zero byte.
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
    }

    /**
     * super(in) must come first so the base-class state is consumed before these fields. This
     * matches the order in which writeToParcel called super.writeToParcel.
     */
    protected GroupInfoEntity(Parcel in) {
        super(in);
        this.groupId = in.readInt();
        this.owner = in.readLong();
        this.name = in.readString();
        this.qrCodeUrl = in.readString();
        this.number = in.readInt();
        this.inContact = in.readInt();
        this.blocked = in.readInt();
        this.avatarList = in.createStringArrayList();
        this.avatar = in.readString();
        this.insertTime = in.readLong();
        this.intro = in.readString();
        this.isPublic = in.readInt();
        this.businessType = in.readInt();
        this.businessId = in.readInt();
        this.shareH5Url = in.readString();
        // The UserDetailEntity class loader is passed so the nested object's class can be resolved
        // when it is rebuilt.
        this.ownerUser = in.readParcelable(UserDetailEntity.class.getClassLoader());
        this.joinStatus = in.readInt();
        this.groupTips = in.readString();
        this.highlights = in.createStringArrayList();
        this.ecasemUrl = in.readString();
        this.isTitle = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. ImSearchResultEntity uses this
     * creator to rebuild both of its group lists.
     */
    public static final Parcelable.Creator<GroupInfoEntity> CREATOR =
            new Parcelable.Creator<GroupInfoEntity>() {
                @Override public GroupInfoEntity createFromParcel(Parcel source) {
                    return new GroupInfoEntity(source);
                }

                @Override public GroupInfoEntity[] newArray(int size) {
                    return new GroupInfoEntity[size];
                }
            };
}
