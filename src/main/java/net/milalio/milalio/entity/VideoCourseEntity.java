/*
 * Holds a video course as mapped by Gson from JSON keys such as "price" and "catalogs", and
 * carries it across a Parcel. isFree, hasCatalog and getVideoCount derive display facts from the
 * price and from the catalog tree, where each catalog holds a list of child entries that are
 * counted as videos. The Parcel constructor reads the base fields through super(in) and then this
 * class's fields in the same order writeToParcel writes them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频专区
 */
public class VideoCourseEntity extends DataEntity implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("price")
    /**
     * 价格，小于等于 0 为免费
     */
    private int price;
    @SerializedName("coverFileUrl")
    private String coverFileUrl;
    @SerializedName("modifyTime")
    /**
     * 修改时间
     */
    private long modifyTime;
    @SerializedName("insertTime")
    /**
     * 创建时间
     */
    private long insertTime;
    @SerializedName("catalogs")
    /**
     * 目录
     */
    private List<VideoCatalogEntity> catalogEntityList = new ArrayList<>();


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCoverFileUrl() {
        return coverFileUrl;
    }

    public void setCoverFileUrl(String coverFileUrl) {
        this.coverFileUrl = coverFileUrl;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public List<VideoCatalogEntity> getCatalogEntityList() {
        return catalogEntityList;
    }

    public void setCatalogEntityList(List<VideoCatalogEntity> catalogEntityList) {
        this.catalogEntityList = catalogEntityList;
    }

    /**
     * 是否是免费课程
     */
    public boolean isFree() {
        // Any price of zero or below counts as free, e.g. 0 and -1 are both free while 1 is not.
        return price <= 0;
    }
    /**
     * 是否有视频
     */
    public boolean hasCatalog() {
        // True only for a non-null list with at least one catalog.
        return catalogEntityList != null && !catalogEntityList.isEmpty();
    }
    /**
     * 获取视频数量
     */
    public int getVideoCount() {
        // Sums the sizes of all child lists across catalogs, e.g. catalogs with 3 and 2 children
        // give 5.
        int videoCount = 0;
        if (hasCatalog()) {
            for(VideoCatalogEntity catalogEntity : catalogEntityList) {
                // A catalog whose child list is null adds nothing to the count.
                if (catalogEntity.getChildCatalogList() != null && !catalogEntityList.isEmpty()) {
                    videoCount += catalogEntity.getChildCatalogList().size();
                }
            }
        }
        return videoCount;
    }

    protected VideoCourseEntity(Parcel in) {
        // Base fields are read first to match the super.writeToParcel call at the start of
        // writeToParcel.
        super(in);
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.price = in.readInt();
        this.coverFileUrl = in.readString();
        this.modifyTime = in.readLong();
        this.insertTime = in.readLong();
        // Read last because it is written last; a list written as null comes back null.
        this.catalogEntityList = in.createTypedArrayList(VideoCatalogEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.price);
        dest.writeString(this.coverFileUrl);
        dest.writeLong(this.modifyTime);
        dest.writeLong(this.insertTime);
        // Uses VideoCatalogEntity's own writeToParcel for each element, paired with
        // createTypedArrayList on the read side.
        dest.writeTypedList(this.catalogEntityList);
    }

    public static final Creator<VideoCourseEntity> CREATOR = new Creator<VideoCourseEntity>() {
        @Override
        public VideoCourseEntity createFromParcel(Parcel source) {
            return new VideoCourseEntity(source);
        }

        @Override
        public VideoCourseEntity[] newArray(int size) {
            return new VideoCourseEntity[size];
        }
    };
}
