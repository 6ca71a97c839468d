/*
 * Extra attributes attached to a chat message: professor status, mute flag, hospital, dj flag and
 * message type, parcelled in a fixed field order. Several flags are int codes where 0 means unset
 * and 1 and 2 are the two states, so the boolean getters fold unset into false, while getProfessor
 * still exposes all three values.
 */
package net.milalio.milalio.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Params implements Parcelable {
    /**
     * These are the values of type, as its field comment lists them.
     */
    public static final int NORMAL_MSG = 0;
    public static final int LIVER_MSG = 1;
    public static final int PREFESSOR_MSG = 2;
    public static final int SYSTEM_MSG = 3;
    @SerializedName("professor")
    private int professor;//0:未设置 1：教授 2：非教授
    @SerializedName("gag")
    private int gag;
    @SerializedName("hospital")
    private String hospital;
    @SerializedName("isDj")
    private int isDj; //isDj（Integer，0：未设置 1：是，2：否）
    @SerializedName("type")
    private int type; //0为普通消息Normal  1为讲者消息Speaker 2为教授消息Professor 3为系统消息SystemMsg

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProfessor() {
        return professor;
    }

    public void setProfessor(int professor) {
        this.professor = professor;
    }

    /**
     * Stores 1 for true and 2 for false, never 0, so it cannot put the value back to unset.
     */
    public void setProfessor(boolean isProfessor) {
        this.professor = isProfessor ? 1 : 2;
    }

    /**
     * True only for 2; 1 and an unset 0 both read as not muted, in line with
     * LiveBroadMessage.FORBIDDEN_ENABLED.
     */
    public boolean getGag() {
        return gag == 2;
    }

    /**
     * Stores 2 or 1, never 0.
     */
    public void setGag(boolean forbidden) {
        this.gag = forbidden ? 2 : 1;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * Only 1 is true; 2 and an unset 0 both read false.
     */
    public boolean isDj() {
        return isDj == 1;
    }

    public void setDj(boolean dj) {
        isDj = dj ? 1 : 2;
    }

    @Override
    public String toString() {
        return "Params{" +
                "professor=" + professor +
                ", gag=" + gag +
                ", hospital='" + hospital + '\'' +
                ", isDj=" + isDj +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Params(Parcel); changing one without the other
     * shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.professor);
        dest.writeInt(this.gag);
        dest.writeString(this.hospital);
        dest.writeInt(this.isDj);
        dest.writeInt(this.type);
    }

    /**
     * Used when an entry is built locally, as MessageItem's public constructor does.
     */
    public Params() {
    }

    protected Params(Parcel in) {
        this.professor = in.readInt();
        this.gag = in.readInt();
        this.hospital = in.readString();
        this.isDj = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel source) {
            return new Params(source);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };
}
