/*
 * Holds one group's full detail, filled by Gson from the JSON keys in the @SerializedName
 * annotations and passed between Android components as a Parcelable. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them, after the DataEntity part handled by
 * super. Several 0/1 integer flags are exposed as booleans, and the tab and highlight lists are
 * created empty on first access so callers never get null from those getters. GroupTab nests the
 * same parcel pattern for each feed tab, with its own list of feed items.
 */
package net.milalio.milalio.businese.feed.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * Part of its state is shared with DataEntity, which is written and read first through super in
 * the parcel methods.
 */
public class GroupDetail extends DataEntity implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The empty default stays when the reply has no typeName key, because Gson sets only the keys
     * it finds.
     */
    @SerializedName("typeName")
    private String typeName = "";
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("image")
    private String image;
    @SerializedName("memberCount")
    private int memberCount;
    @SerializedName("type")
    private int type;
    @SerializedName("intro")
    private String intro;
    @SerializedName("shareUrl")
    private String shareUrl;
    /**
     * Kept as an int as received; isFollowed treats only 1 as followed.
     */
    @SerializedName("hasFollowed")
    private int hasFollowed;
    @SerializedName("adminUserList")
    private List<GroupMember> adminUserList;
    @SerializedName("tab")
    private List<GroupTab> tabs;
    @SerializedName("imGroupId")
    private long imGroupId;
    /**
     * Read through isOpenImGroup, where only 1 counts as open.
     */
    @SerializedName("openImGroup")
    private int openImGroup;
    @SerializedName("highlight")
    private List<String> highlights;
    @SerializedName("groupDataUpCount")
    private int groupDataUpCount;
    /**
     * 0 forbids and 1 allows members to post through the "+" button, as the getter's comment
     * states.
     */
    @SerializedName("isAllowMemberPost")
    private int isAllowMemberPost;
    @SerializedName("aclPost")
    private int aclPost;
    @SerializedName("background")
    private String background;
    @SerializedName("tag")
    private int tag;
    /**
     * 是否显示下划线
     */
    public boolean isShowUnderLine = true;

    public int getTag() {
        return tag;
    }

    /**
     * 是否允许成员点"+"号进行发帖
     * <p>
     * 0不允许;1允许
     */
    public int getAllowMemberPost() {
        return isAllowMemberPost;
    }

    public void setAllowMemberPost(int allowMemberPost) {
        isAllowMemberPost = allowMemberPost;
    }

    public int getAclPost() {
        return aclPost;
    }

    public String getBackground() {
        return background;
    }


    public GroupDetail() {

    }

    /**
     * The read order must mirror writeToParcel field for field; for example, swapping image and
     * groupDataUpCount here would read a string where an int was written and shift every later
     * field.
     */
    protected GroupDetail(Parcel in) {
        // Restores the DataEntity fields first, since writeToParcel writes them first.
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.image = in.readString();
        this.groupDataUpCount = in.readInt();
        this.memberCount = in.readInt();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.intro = in.readString();
        this.shareUrl = in.readString();
        this.hasFollowed = in.readInt();
        // Rebuilds the list with GroupMember.CREATOR; a list written as null comes back as null.
        this.adminUserList = in.createTypedArrayList(GroupMember.CREATOR);
        this.tabs = in.createTypedArrayList(GroupTab.CREATOR);
        this.imGroupId = in.readLong();
        this.openImGroup = in.readInt();
        this.highlights = in.createStringArrayList();
        this.isAllowMemberPost = in.readInt();
        this.aclPost = in.readInt();
        this.background = in.readString();
        this.tag = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        this.isShowUnderLine = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImage() {
        return image;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isFollowed() {
        // Values other than exactly 1, including 0 and any unexpected code, read as not followed.
        return hasFollowed == 1;
    }

    public void setFollowed(boolean followed) {
        // Writes the same 1/0 encoding the server sends, so the value parcels the same way as
        // parsed data.
        this.hasFollowed = followed ? 1 : 0;
    }

    public List<GroupMember> getAdminUsers() {
        return adminUserList;
    }

    public List<GroupTab> getTabs() {
        // The new list is stored in the field, so items a caller adds stay on this object and are
        // parcelled with it.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    public List<String> getHighlights() {
        if (highlights == null) {
            highlights = new ArrayList<>();
        }
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        // A null passed here is replaced by an empty list on the next getHighlights call.
        this.highlights = highlights;
    }

    public long getImGroupId() {
        return imGroupId;
    }

    public boolean isOpenImGroup() {
        return openImGroup == 1;
    }

    public int getGroupDataUpCount() {
        return groupDataUpCount;
    }

    public void setGroupDataUpCount(int groupDataUpCount) {
        this.groupDataUpCount = groupDataUpCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first write, and every later write must keep the order the parcel
        // constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.image);
        dest.writeInt(this.groupDataUpCount);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.intro);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.hasFollowed);
        // A null list is written as a -1 length, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.adminUserList);
        dest.writeTypedList(this.tabs);
        dest.writeLong(this.imGroupId);
        dest.writeInt(this.openImGroup);
        dest.writeStringList(this.highlights);
        dest.writeInt(this.isAllowMemberPost);
        dest.writeInt(this.aclPost);
        dest.writeString(this.background);
        dest.writeInt(this.tag);
        dest.writeByte(this.isShowUnderLine ? (byte) 1 : (byte) 0);
    }

    /**
     * Android needs this static CREATOR to rebuild GroupDetail from a parcel, including when it is
     * nested in another parcel.
     */
    public static final Creator<GroupDetail> CREATOR = new Creator<GroupDetail>() {
        @Override
        public GroupDetail createFromParcel(Parcel source) {
            return new GroupDetail(source);
        }

        @Override
        public GroupDetail[] newArray(int size) {
            return new GroupDetail[size];
        }
    };

    /**
     * One tab of the group page, with its id, name, owning group id, position index and a list of
     * feed items.
     */
    public static class GroupTab implements Parcelable {
        private int id;
        private int groupId;
        private String name;
        private List<FeedWrapperItemEntity> list;
        private int index;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public GroupTab() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the GroupTab parcel constructor: id, groupId, name, list, index.
            dest.writeInt(this.id);
            dest.writeInt(this.groupId);
            dest.writeString(this.name);
            dest.writeTypedList(this.list);
            dest.writeInt(this.index);
        }

        protected GroupTab(Parcel in) {
            this.id = in.readInt();
            this.groupId = in.readInt();
            this.name = in.readString();
            // Each feed item is rebuilt through FeedWrapperItemEntity.CREATOR, so that type must
            // stay Parcelable.
            this.list = in.createTypedArrayList(FeedWrapperItemEntity.CREATOR);
            this.index = in.readInt();
        }

        public static final Creator<GroupTab> CREATOR = new Creator<GroupTab>() {
            @Override
            public GroupTab createFromParcel(Parcel source) {
                return new GroupTab(source);
            }

            @Override
            public GroupTab[] newArray(int size) {
                return new GroupTab[size];
            }
        };
    }

}
