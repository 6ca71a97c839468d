/*
 * Holds one chapter of a course catalogue: a title and the list of videos in it. It is parcelable
 * through DataEntity. writeToParcel writes the superclass part, the title and then the child list,
 * and each child writes itself. The protected constructor reads these back in the same order and
 * rebuilds each child with VideoChildCatalogEntity.CREATOR.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import java.util.List;

/**
 * A chapter of a course's catalogue with its videos.
 */
public class VideoCatalogEntity extends DataEntity {
    private String title;
    private List<VideoChildCatalogEntity> childCatalogList;

    public List<VideoChildCatalogEntity> getChildCatalogList() {
        return childCatalogList;
    }

    public String getTitle() {
        return title;
    }

    public VideoCatalogEntity() {
    }

    protected VideoCatalogEntity(Parcel in) {
        super(in);
        this.title = in.readString();
        // Each child is rebuilt through VideoChildCatalogEntity.CREATOR, matching writeTypedList
        // in writeToParcel. A list that was written as null comes back as null.
        this.childCatalogList = in.createTypedArrayList(VideoChildCatalogEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeTypedList(this.childCatalogList);
    }

    public static final Creator<VideoCatalogEntity> CREATOR = new Creator<VideoCatalogEntity>() {
        @Override
        public VideoCatalogEntity createFromParcel(Parcel source) {
            return new VideoCatalogEntity(source);
        }

        @Override
        public VideoCatalogEntity[] newArray(int size) {
            return new VideoCatalogEntity[size];
        }
    };
}
