/*
 * Collects visit and order counters plus a list of free days, filled from JSON by Gson and
 * parcelled after the superclass part. The Parcel constructor reads five ints and then the typed
 * list, in the order writeToParcel writes them, and VisitCountEntityCreator invokes it.
 * getFreeDayList does not return null: on first access it installs an empty list when none was
 * parsed, set or unparcelled.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VisitCountEntity extends DataEntity {

    /**
     * An int as the server sends it; nothing in this class limits it to a 0 to 100 range.
     */
    @SerializedName("infoPercentage")
    private int infoPercentage;
    @SerializedName("ongoingOrderNum")
    private int ongoingOrderNum;
    @SerializedName("allCompleteOrderNum")
    private int allCompleteOrderNum;
    @SerializedName("waiteDealOrderNum")
    private int waiteDealOrderNum;
    @SerializedName("doctorAllOrderNum")
    private int doctorAllOrderNum;
    /**
     * Can be null after parsing when the key is absent, after setFreeDayList(null), or after
     * unparcelling a null list. getFreeDayList covers all three cases.
     */
    @SerializedName("freeDayList")
    private List<FreeDayEntity> freeDayList;


    public VisitCountEntity() {

    }

    protected VisitCountEntity(Parcel in) {
        super(in);
        this.infoPercentage = in.readInt();
        this.ongoingOrderNum = in.readInt();
        this.allCompleteOrderNum = in.readInt();
        this.waiteDealOrderNum = in.readInt();
        this.doctorAllOrderNum = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null. A null list
        // therefore survives the round trip and is only replaced when getFreeDayList is called.
        this.freeDayList = in.createTypedArrayList(FreeDayEntity.CREATOR);
    }

    public static final Parcelable.Creator<VisitCountEntity> CREATOR =
            new VisitCountEntityCreator();

    public int getAllCompleteOrderNum() {
        return allCompleteOrderNum;
    }

    public int getDoctorAllOrderNum() {
        return doctorAllOrderNum;
    }

    public List<FreeDayEntity> getFreeDayList() {
        // Installs and keeps an empty list, so items added to the returned list become part of
        // this object and are sent by a later writeToParcel.
        if(freeDayList == null){
            freeDayList = new ArrayList<>();
        }
        return freeDayList;
    }

    public int getInfoPercentage() {
        return infoPercentage;
    }

    public int getOngoingOrderNum() {
        return ongoingOrderNum;
    }

    public int getWaiteDealOrderNum() {
        return waiteDealOrderNum;
    }

    public void setAllCompleteOrderNum(int allCompleteOrderNum) {
        this.allCompleteOrderNum = allCompleteOrderNum;
    }

    public void setDoctorAllOrderNum(int doctorAllOrderNum) {
        this.doctorAllOrderNum = doctorAllOrderNum;
    }

    public void setFreeDayList(List<FreeDayEntity> freeDayList) {
        this.freeDayList = freeDayList;
    }

    public void setInfoPercentage(int infoPercentage) {
        this.infoPercentage = infoPercentage;
    }

    public void setOngoingOrderNum(int ongoingOrderNum) {
        this.ongoingOrderNum = ongoingOrderNum;
    }

    public void setWaiteDealOrderNum(int waiteDealOrderNum) {
        this.waiteDealOrderNum = waiteDealOrderNum;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.infoPercentage);
        out.writeInt(this.ongoingOrderNum);
        out.writeInt(this.allCompleteOrderNum);
        out.writeInt(this.waiteDealOrderNum);
        out.writeInt(this.doctorAllOrderNum);
        // Writes a count and then each FreeDayEntity through its own writeToParcel.
        // createTypedArrayList uses that count to rebuild the same number of items.
        out.writeTypedList(this.freeDayList);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VisitCountEntity{");
        sb.append("infoPercentage=").append(infoPercentage);
        sb.append(", ongoingOrderNum=").append(ongoingOrderNum);
        sb.append(", allCompleteOrderNum=").append(allCompleteOrderNum);
        sb.append(", waiteDealOrderNum=").append(waiteDealOrderNum);
        sb.append(", doctorAllOrderNum=").append(doctorAllOrderNum);
        sb.append(", freeDayList=").append(freeDayList);
        sb.append('}');
        return sb.toString();
    }
}
