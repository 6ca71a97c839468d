/*
 * A section with an id, a name and its disease tags, mapped from JSON by Gson and shown as text
 * through TextProvider. Identity rests on id and name only. Parceling covers just these three
 * fields, with no DataEntity part on either side.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.businese.home.extra.TextProvider;
import net.milalio.milalio.utils.ObjectUtil;

public class SubSectionEntity extends DataEntity implements Parcelable, TextProvider {
    public SubSectionEntity() {
    }

    /**
     * The TextProvider text is the section name, which is null if it was never set.
     */
    @Override
    public String getText() {
        return selectionName;
    }

    @Expose
    @SerializedName("id")
    private int selectionId;
    @Expose
    @SerializedName("name")
    private String selectionName;


    @Expose
    @SerializedName("diseaseTagList")
    List<DiseaseTagEntity> diseases;

    public int getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(int selectionId) {
        this.selectionId = selectionId;
    }

    public String getSelectionName() {
        return selectionName;
    }

    public void setSelectionName(String selectionName) {
        this.selectionName = selectionName;
    }

    public List<DiseaseTagEntity> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<DiseaseTagEntity> diseases) {
        this.diseases = diseases;
    }

    @Override
    public String toString() {
        return "SubSectionEntity{" +
                "selectionId=" + selectionId +
                ", selectionName='" + selectionName + '\'' +
                ", diseases=" + diseases +
                '}';
    }

    /**
     * diseases is left out, so two sections with the same id and name are equal even when their
     * tag lists differ; hashCode uses the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SubSectionEntity other = (SubSectionEntity) o;
        return selectionId == other.selectionId && ObjectUtil.equalsSafe(selectionName, other.selectionName);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hashAll(selectionId, selectionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no DataEntity part, matching the private constructor, which also skips super(in);
     * adding a super call on one side alone would misalign every read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectionId);
        dest.writeString(this.selectionName);
        dest.writeTypedList(this.diseases);
    }

    private SubSectionEntity(Parcel in) {
        this.selectionId = in.readInt();
        this.selectionName = in.readString();
        // Tags come back through DiseaseTagEntity.CREATOR in the order they were written.
        this.diseases = in.createTypedArrayList(DiseaseTagEntity.CREATOR);
    }

    public static final Parcelable.Creator<SubSectionEntity> CREATOR = new Parcelable.Creator<SubSectionEntity>() {
        @Override
        public SubSectionEntity createFromParcel(Parcel source) {
            return new SubSectionEntity(source);
        }

        @Override
        public SubSectionEntity[] newArray(int size) {
            return new SubSectionEntity[size];
        }
    };
}
