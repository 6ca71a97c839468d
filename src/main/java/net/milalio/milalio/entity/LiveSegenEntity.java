/*
 * Describes one replay segment: flv, m3u8 and mp4 lists of video variants, single orgMp4 and
 * spaceOrgM3u8 entries, and an orientation value, all bound by Gson. The list getters create and
 * keep empty lists when a list is missing. The two single entries are returned as they are and may
 * be null. Parceling writes the base state, the three typed lists, the two parcelables and then
 * orientation, and the Parcel constructor reads them back in that order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveSegenEntity extends DataEntity {

    /**
     * Each list holds LiveVideoInfoEntity entries for one container format; nothing in this class
     * orders them or picks one.
     */
    @SerializedName("flv")
    private List<LiveVideoInfoEntity> flv;
    @SerializedName("m3u8")
    private List<LiveVideoInfoEntity> m3u8;
    @SerializedName("mp4")
    private List<LiveVideoInfoEntity> mp4;
    /**
     * Unlike the lists, these have no lazy default, so callers must handle null.
     */
    @SerializedName("orgMp4")
    private LiveVideoInfoEntity orgMp4;
    @SerializedName("spaceOrgM3u8")
    private LiveVideoInfoEntity spaceOrgM3u8;

    /**
     * Raw orientation int from the server, stored and parceled unchanged.
     */
    @SerializedName("orientation")
    private int orientation;

    /**
     * Creates and keeps an empty list when flv is null, so additions through the returned list
     * stay on the segment; getM3u8 and getMp4 follow the same pattern.
     */
    public List<LiveVideoInfoEntity> getFlv() {
        if (flv == null) {
            flv = new ArrayList<>();
        }
        return flv;
    }

    public void setFlv(List<LiveVideoInfoEntity> flv) {
        this.flv = flv;
    }

    public List<LiveVideoInfoEntity> getM3u8() {
        if (m3u8 == null) {
            m3u8 = new ArrayList<>();
        }
        return m3u8;
    }

    public void setM3u8(List<LiveVideoInfoEntity> m3u8) {
        this.m3u8 = m3u8;
    }

    public List<LiveVideoInfoEntity> getMp4() {
        if (mp4 == null) {
            mp4 = new ArrayList<>();
        }
        return mp4;
    }

    public void setMp4(List<LiveVideoInfoEntity> mp4) {
        this.mp4 = mp4;
    }

    public LiveVideoInfoEntity getOrgMp4() {
        return orgMp4;
    }

    public void setOrgMp4(LiveVideoInfoEntity orgMp4) {
        this.orgMp4 = orgMp4;
    }

    public LiveVideoInfoEntity getSpaceOrgM3u8() {
        return spaceOrgM3u8;
    }

    public void setSpaceOrgM3u8(LiveVideoInfoEntity spaceOrgM3u8) {
        this.spaceOrgM3u8 = spaceOrgM3u8;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Reads the fields directly rather than through the getters, so a list that was never fetched
     * prints as null rather than [].
     */
    @Override
    public String toString() {
        return "LiveSegenEntity{" +
                "flv=" + flv +
                ", m3u8=" + m3u8 +
                ", mp4=" + mp4 +
                ", orgMp4=" + orgMp4 +
                ", spaceOrgM3u8=" + spaceOrgM3u8 +
                ", orientation=" + orientation +
                '}';
    }

    public LiveSegenEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null lists and null single entries are written as markers that the reads in the Parcel
     * constructor turn back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.flv);
        dest.writeTypedList(this.m3u8);
        dest.writeTypedList(this.mp4);
        dest.writeParcelable(this.orgMp4, flags);
        dest.writeParcelable(this.spaceOrgM3u8, flags);
        dest.writeInt(this.orientation);
    }

    /**
     * Must read in exactly the order writeToParcel writes: three lists, two parcelables, then the
     * int.
     */
    protected LiveSegenEntity(Parcel in) {
        super(in);
        this.flv = in.createTypedArrayList(LiveVideoInfoEntity.CREATOR);
        this.m3u8 = in.createTypedArrayList(LiveVideoInfoEntity.CREATOR);
        this.mp4 = in.createTypedArrayList(LiveVideoInfoEntity.CREATOR);
        this.orgMp4 = in.readParcelable(LiveVideoInfoEntity.class.getClassLoader());
        this.spaceOrgM3u8 = in.readParcelable(LiveVideoInfoEntity.class.getClassLoader());
        this.orientation = in.readInt();
    }

    public static final Parcelable.Creator<LiveSegenEntity> CREATOR = new Parcelable.Creator<LiveSegenEntity>() {
        @Override
        public LiveSegenEntity createFromParcel(Parcel source) {
            return new LiveSegenEntity(source);
        }

        @Override
        public LiveSegenEntity[] newArray(int size) {
            return new LiveSegenEntity[size];
        }
    };
}
