/*
 * Carries one news item's full detail and moves it between Android components as a Parcelable.
 * Gson fills it from the JSON keys named in the SerializedName annotations. The nested
 * RelativeNewsEntity describes each linked item in the relativeNews list. Each class here first
 * lets DataEntity write or read its own part, then handles its own fields in one fixed order, and
 * the Parcel constructor must read in exactly the order writeToParcel writes. The picture list and
 * the related-item list travel as typed lists, which are rebuilt through each element class's
 * CREATOR.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资讯详情
 */
public class NewsDetailEntity extends DataEntity{

    /**
     * One related item shown with the detail; it is parcelled inside the parent's relativeNews
     * typed list, so its own read and write orders must also match each other.
     */
    public static class RelativeNewsEntity extends DataEntity {
        @SerializedName("subheadName")
        private String subheadName;
        @SerializedName("subentityId")
        private int subentityId;
        @SerializedName("img")
        private String img;

        public RelativeNewsEntity() {
        }

        protected RelativeNewsEntity(Parcel in) {
            // The superclass part comes first in the parcel because writeToParcel calls super
            // before writing subheadName, subentityId and img.
            super(in);
            subheadName = in.readString();
            subentityId = in.readInt();
            img = in.readString();
        }

        /**
         * Used by Parcel.createTypedArrayList when NewsDetailEntity rebuilds its relativeNews
         * list, and by the platform when an instance is unparcelled on its own.
         */
        public final static Creator<RelativeNewsEntity> CREATOR = new Creator<RelativeNewsEntity>() {
            @Override
            public RelativeNewsEntity createFromParcel(Parcel in) {
                return new RelativeNewsEntity(in);
            }

            @Override
            public RelativeNewsEntity[] newArray(int size) {
                return new RelativeNewsEntity[size];
            }
        };

        public String getImg() {
            return img;
        }

        public int getSubentityId() {
            return subentityId;
        }

        public String getSubheadName() {
            return subheadName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSubentityId(int subentityId) {
            this.subentityId = subentityId;
        }

        public void setSubheadName(String subheadName) {
            this.subheadName = subheadName;
        }

        @Override
        public String toString() {
            return "RelativeNewsEntity{" +
                    "subheadName='" + subheadName + '\'' +
                    ", subentityId=" + subentityId +
                    ", img='" + img + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.subheadName);
            dest.writeInt(this.subentityId);
            dest.writeString(this.img);
        }
    }
    /**
     * Gson fills these from the response; fields absent from the JSON keep Java defaults, which is
     * 0 for the ints and null for the strings and lists.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("subhead")
    private String subhead;
    @SerializedName("channelId")
    private int channelId;
    @SerializedName("channelName")
    private String channelName;
    /**
     * entityTime is an int here and is parcelled with writeInt and readInt, unlike the long
     * entityTime in NewsEntity; the two must not be swapped in the parcel methods.
     */
    @SerializedName("entityTime")
    private int entityTime;
    @SerializedName("rnum")
    private int rnum;
    @SerializedName("newsContent")
    private String newsContent;
    @SerializedName("picList")
    private List<PicEntity> picList;
    @SerializedName("relativeNews")
    private List<RelativeNewsEntity> relativeNews;
    @SerializedName("url")
    private String url;

    public NewsDetailEntity() {
    }

    protected NewsDetailEntity(Parcel in) {
        // Reads back in the exact order writeToParcel uses: superclass part, id, subhead,
        // channelId, channelName, entityTime, rnum, newsContent, the two lists, then url; moving a
        // field in only one of the two methods shifts every later read.
        super(in);
        id = in.readInt();
        subhead = in.readString();
        channelId = in.readInt();
        channelName = in.readString();
        entityTime = in.readInt();
        rnum = in.readInt();
        newsContent = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list,
        // so callers of getPicList and getRelativeNews must handle null.
        picList = in.createTypedArrayList(PicEntity.CREATOR);
        relativeNews = in.createTypedArrayList(RelativeNewsEntity.CREATOR);
        url = in.readString();
    }

    public final static Creator<NewsDetailEntity> CREATOR = new Creator<NewsDetailEntity>() {
        @Override
        public NewsDetailEntity createFromParcel(Parcel in) {
            return new NewsDetailEntity(in);
        }

        @Override
        public NewsDetailEntity[] newArray(int size) {
            return new NewsDetailEntity[size];
        }
    };

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getEntityTime() {
        return entityTime;
    }

    public int getId() {
        return id;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public List<PicEntity> getPicList() {
        return picList;
    }

    public List<RelativeNewsEntity> getRelativeNews() {
        return relativeNews;
    }

    public int getRnum() {
        return rnum;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getUrl() {
        return url;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setEntityTime(int entityTime) {
        this.entityTime = entityTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setPicList(List<PicEntity> picList) {
        this.picList = picList;
    }

    public void setRelativeNews(List<RelativeNewsEntity> relativeNews) {
        this.relativeNews = relativeNews;
    }

    public void setRnum(int rnum) {
        this.rnum = rnum;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // url is not part of this text.
        return "NewsDetailEntity{" +
                "id=" + id +
                ", subhead='" + subhead + '\'' +
                ", channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", entityTime=" + entityTime +
                ", rnum=" + rnum +
                ", newsContent='" + newsContent + '\'' +
                ", picList=" + picList +
                ", relativeNews=" + relativeNews +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.subhead);
        dest.writeInt(this.channelId);
        dest.writeString(this.channelName);
        dest.writeInt(this.entityTime);
        dest.writeInt(this.rnum);
        dest.writeString(this.newsContent);
        // writeTypedList stores the size and then each element through its own writeToParcel; a
        // null list is stored as a size of -1.
        dest.writeTypedList(this.picList);
        dest.writeTypedList(this.relativeNews);
        dest.writeString(this.url);
    }
}
