package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Groups a list of interview items with a type and a circle id, filled by Gson and parcelled for
 * passing between components. Its parcel layout is type, then the item list, then circleId, with
 * no DataEntity part read or written. The Parcel constructor must mirror writeToParcel exactly.
 */
public class PersonalInterviewBaseEntity extends DataEntity{

    public PersonalInterviewBaseEntity() {
    }

    @SerializedName("type")
    private int type;
    @SerializedName(value = "personalInterviewList")
    private ArrayList<PersonalInterviewItemEntity> personalInterviewList;
    @SerializedName(value = "circleId")
    private int circleId;

    /**
     * Does not call super(in), matching writeToParcel, which writes nothing for the superclass;
     * adding a superclass step on only one side would misalign every field.
     */
    protected PersonalInterviewBaseEntity(Parcel in) {
        this.type = in.readInt();
        this.personalInterviewList = in.createTypedArrayList(PersonalInterviewItemEntity.CREATOR);
        this.circleId = in.readInt();
    }

    public static final Creator<PersonalInterviewBaseEntity> CREATOR = new Creator<PersonalInterviewBaseEntity>() {
        @Override
        public PersonalInterviewBaseEntity createFromParcel(Parcel source) {
            return new PersonalInterviewBaseEntity(source);
        }

        @Override
        public PersonalInterviewBaseEntity[] newArray(int size) {
            return new PersonalInterviewBaseEntity[size];
        }
    };

    public int getCircleId() {
        return circleId;
    }

    /**
     * Replaces a missing list with an empty one kept on the object, so callers can iterate over it
     * or add to it without a null check.
     */
    public ArrayList<PersonalInterviewItemEntity> getPersonalInterviewList() {
        if (personalInterviewList==null){
            personalInterviewList = new ArrayList<>();
        }
        return personalInterviewList;
    }

    public int getType() {
        return type;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setPersonalInterviewList(ArrayList<PersonalInterviewItemEntity> personalInterviewList) {
        this.personalInterviewList = personalInterviewList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeTypedList(this.personalInterviewList);
        dest.writeInt(this.circleId);
    }
}
