/*
 * Describes a group operation: a code t, group, tid and circle ids, a name and a list of user ids.
 * It carries these through a Parcel after the DataEntity part. The constructor and writeToParcel
 * use the same field order, ending with the id list. After unparcelling, the id list is a fresh
 * ArrayList; before that it is whatever setUidList last stored, or null.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DataEntity;

public class OperationGroupData extends DataEntity {
    public static final Parcelable.Creator<OperationGroupData> CREATOR = new Parcelable.Creator<OperationGroupData>() {
        @Override
        public OperationGroupData createFromParcel(Parcel in) {
            return new OperationGroupData(in);
        }

        @Override
        public OperationGroupData[] newArray(int size) {
            return new OperationGroupData[size];
        }
    };
    private int t;
    private int gid;
    private int tid;
    private String name;
    private int circleId;
    private List<Integer> uidList;

    public OperationGroupData() {
    }

    protected OperationGroupData(Parcel in) {
        super(in);
        t = in.readInt();
        gid = in.readInt();
        tid = in.readInt();
        name = in.readString();
        circleId = in.readInt();
        // readList fills an existing list, so one is created first; a list written as null reads
        // back here as an empty list, not null.
        uidList = new ArrayList<>();
        in.readList(uidList, List.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCircleId() {
        return circleId;
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public int getT() {
        return t;
    }

    public int getTid() {
        return tid;
    }

    public List<Integer> getUidList() {
        return uidList;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setUidList(List<Integer> uidList) {
        this.uidList = uidList;
    }

    @Override
    public String toString() {
        return "OperationGroupData{" +
                "t=" + t +
                ", gid=" + gid +
                ", tid=" + tid +
                ", name='" + name + '\'' +
                ", circleId=" + circleId +
                ", uidList=" + uidList +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(t);
        dest.writeInt(gid);
        dest.writeInt(tid);
        dest.writeString(name);
        dest.writeInt(circleId);
        // writeList writes each Integer as a tagged value, which readList decodes back to Integer;
        // it must stay last to match the read order.
        dest.writeList(uidList);
    }
}
