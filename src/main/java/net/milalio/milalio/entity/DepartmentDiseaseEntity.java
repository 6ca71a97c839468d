/*
 * Holds a versioned list of topic entries read from the JSON fields version and list. It parcels
 * them as an int followed by a typed list of TopicEntity.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

import java.util.List;

public class DepartmentDiseaseEntity extends DataEntity implements Parcelable, ISelectable {


    @SerializedName("version")
    private int version;

    @SerializedName("list")
    private List<TopicEntity> mTopicEntities;

    public int getVersion() {
        return version;
    }

    /**
     * Returns the stored list itself, or null if none was set. There is no setter, so the list is
     * filled only by Gson or from a Parcel.
     */
    public List<TopicEntity> getTopicEntities() {
        return mTopicEntities;
    }

    @Override
    public String toString() {
        return "DiseaseEntity{" +
                "version=" + version +
                ", mTopicEntities=" + mTopicEntities +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is the version followed by the topic list, and the private Parcel
        // constructor reads them back in that order using TopicEntity.CREATOR.
        dest.writeInt(this.version);
        dest.writeTypedList(this.mTopicEntities);
    }

    public DepartmentDiseaseEntity() {
    }

    private DepartmentDiseaseEntity(Parcel in) {
        this.version = in.readInt();
        this.mTopicEntities = in.createTypedArrayList(TopicEntity.CREATOR);
    }

    public static final Parcelable.Creator<DepartmentDiseaseEntity> CREATOR = new Parcelable.Creator<DepartmentDiseaseEntity>() {
        @Override
        public DepartmentDiseaseEntity createFromParcel(Parcel source) {
            return new DepartmentDiseaseEntity(source);
        }

        @Override
        public DepartmentDiseaseEntity[] newArray(int size) {
            return new DepartmentDiseaseEntity[size];
        }
    };
}
