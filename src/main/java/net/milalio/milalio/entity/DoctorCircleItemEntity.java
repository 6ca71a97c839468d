/*
 * Models one post with its author, content, attached files, reprint data, favor and comment lists,
 * and integer flags decoded by Gson. Besides plain accessors, it derives display data: getType
 * picks one of three type constants, getRelationShip turns the relation code into a string
 * resource using the current account and app resources, and getShowTime scales the insert time by
 * 1000 before formatting it. The favor and comment getters create empty lists on demand, while the
 * has* checks read the fields directly. writeToParcel and the public Parcel constructor must keep
 * the same field order after the DataEntity part.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.AccountUtil;

public class DoctorCircleItemEntity extends DataEntity {

    /**
     * These values are what getType returns, and each post maps to exactly one of them.
     */
    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_URL = 1;
    public static final int ITEM_TYPE_WITH_IMAGE = 2;

    /**
     * 看帖的id
     */
    @SerializedName("feedId")
    private int id;

    /*
     * 与发帖人的关系 0=其他, 1=关注的人，2=同事
     */
    @SerializedName("relationShip")
    private int relationShip;

    /*
     * 发布时间
    */
    @SerializedName("insertTime")
    private long createTime;

    /*
     *看帖内容
     */
    @SerializedName("content")
    private String content;

    /*
     * 帖子可能有图片，空为无
     */
    @SerializedName("fileList")
    private List<FileEntity> fileEntityList;

    /*
     * 是否在转发 0=不是, 1=是
     */
    @SerializedName("isReprinted")
    private int isReprinted;

    /*
     * 转发的原贴的数据
     */
    @SerializedName("reprintInfo")
    private ReprintInfoEntity repaintInfoEntity;

    /*
     * 看帖发布者信息
     */
    @SerializedName("user")
    private UserBaseEntity userBaseEntity;

    /*
     * 认同的人信息
     */
    @SerializedName("up")
    private List<FavorItemEntity> favorItemEntityList;

    /*
     * 评论内容
     */
    @SerializedName("comment")
    private List<CommentItemEntity> commentItemEntityList;

    /*
     * 是否点过赞 0=没有，1=有
     */
    @SerializedName("isUp")
    private int isFavored;

    /**
     * 内容状态
     */
    private int contentStatus;

    public List<CommentItemEntity> getCommentItemEntityList() {
        if (commentItemEntityList == null) {
            commentItemEntityList = new ArrayList<>();
        }
        return commentItemEntityList;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<FavorItemEntity> getFavorItemEntityList() {
        if (favorItemEntityList == null) {
            favorItemEntityList = new ArrayList<>();
        }
        return favorItemEntityList;
    }

    /**
     * Unlike the favor and comment getters, this one returns null when the field was never set, so
     * callers check hasPicture first.
     */
    public List<FileEntity> getFileEntityList() {
        return fileEntityList;
    }

    public int getId() {
        return id;
    }

    public int getIsReprinted() {
        return isReprinted;
    }

    public int getContentStatus() {
        return contentStatus;
    }

    public String getRelationShip() {
        // A post by the current account gets no label whatever its relationShip; when the author
        // is missing, this check is skipped and the code comparisons below decide.
        if (userBaseEntity != null && AccountUtil.getCurrentUser2().getId() == userBaseEntity.getId()) {
            return "";
        } else if (relationShip == 1) {
            return MilalioApp.getInstance().getResources().getString(R.string.relation_ship_focus_people);
        } else if (relationShip == 2) {
            return MilalioApp.getInstance().getResources().getString(R.string.relation_ship_colleague);
        }
        return "";
    }

    public ReprintInfoEntity getRepaintInfoEntity() {
        return repaintInfoEntity;
    }

    public String getShowTime() {
        // createTime is multiplied by 1000 before formatting, so a stored 90 reaches
        // DateUtils.formatTime as 90000.
        return DateUtils.formatTime(createTime * 1000L);
    }

    public int getType() {
        // A reprint takes precedence over pictures: a reprinted post with reprint data is
        // ITEM_TYPE_URL even when it has files. A post with isReprinted 1 but no reprint data
        // falls through, becoming ITEM_TYPE_WITH_IMAGE with two files or ITEM_TYPE_DEFAULT with
        // none.
        if (isReprinted == 1 && repaintInfoEntity != null) {
            return ITEM_TYPE_URL;
        } else if (hasPicture()) {
            return ITEM_TYPE_WITH_IMAGE;
        }
        return ITEM_TYPE_DEFAULT;
    }

    public UserBaseEntity getUserBaseEntity() {
        return userBaseEntity;
    }

    public boolean hasComment() {
        // Reads the field rather than the getter, so the check does not create an empty list; null
        // and empty both give false.
        return commentItemEntityList != null && commentItemEntityList.size() > 0;
    }

    public boolean hasFavor() {
        return favorItemEntityList != null && favorItemEntityList.size() > 0;
    }

    public boolean hasPicture() {
        return fileEntityList != null && fileEntityList.size() > 0;
    }

    public boolean isFavored() {
        // Only exactly 1 counts as favored, and setFavored writes back either 1 or 0.
        return isFavored == 1;
    }

    public void setCommentItemEntityList(List<CommentItemEntity> commentItemEntityList) {
        this.commentItemEntityList = commentItemEntityList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentStatus(int contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFavorItemEntityList(List<FavorItemEntity> favorItemEntityList) {
        this.favorItemEntityList = favorItemEntityList;
    }

    public void setFavored(boolean isFavored) {
        this.isFavored = isFavored ? 1 : 0;
    }

    public void setFileEntityList(List<FileEntity> fileEntityList) {
        this.fileEntityList = fileEntityList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReprinted(int isReprinted) {
        this.isReprinted = isReprinted;
    }

    public void setRelationShip(int relationShip) {
        this.relationShip = relationShip;
    }

    public void setRepaintInfoEntity(ReprintInfoEntity repaintInfoEntity) {
        this.repaintInfoEntity = repaintInfoEntity;
    }

    public void setUserBaseEntity(UserBaseEntity userBaseEntity) {
        this.userBaseEntity = userBaseEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs by position with a read in the Parcel constructor, across the int,
        // long, String, typed-list and parcelable calls, so adding a field needs the same edit in
        // both places.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.relationShip);
        dest.writeLong(this.createTime);
        dest.writeString(this.content);
        dest.writeTypedList(this.fileEntityList);
        dest.writeInt(this.isReprinted);
        dest.writeParcelable(this.repaintInfoEntity, 0);
        dest.writeParcelable(this.userBaseEntity, 0);
        dest.writeTypedList(this.favorItemEntityList);
        dest.writeTypedList(this.commentItemEntityList);
        dest.writeInt(this.isFavored);
        dest.writeInt(this.contentStatus);
    }

    public DoctorCircleItemEntity() {
    }

    public DoctorCircleItemEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.relationShip = in.readInt();
        this.createTime = in.readLong();
        this.content = in.readString();
        this.fileEntityList = in.createTypedArrayList(FileEntity.CREATOR);
        this.isReprinted = in.readInt();
        // Nested parcelables are read with their own class loaders, so the reprint and user
        // objects can be re-created from their stored class names.
        this.repaintInfoEntity = in.readParcelable(ReprintInfoEntity.class.getClassLoader());
        this.userBaseEntity = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.favorItemEntityList = in.createTypedArrayList(FavorItemEntity.CREATOR);
        this.commentItemEntityList = in.createTypedArrayList(CommentItemEntity.CREATOR);
        this.isFavored = in.readInt();
        this.contentStatus = in.readInt();
    }

    public static final Parcelable.Creator<DoctorCircleItemEntity> CREATOR = new Parcelable.Creator<DoctorCircleItemEntity>() {
        @Override
        public DoctorCircleItemEntity createFromParcel(Parcel source) {
            return new DoctorCircleItemEntity(source);
        }

        @Override
        public DoctorCircleItemEntity[] newArray(int size) {
            return new DoctorCircleItemEntity[size];
        }
    };
}
