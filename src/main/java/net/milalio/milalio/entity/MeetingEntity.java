/*
 * Models a meeting record that arrives from JSON, can be parcelled, and can be flattened by
 * createMeeting into a string map of request parameters. The map keys reuse the JSON names (name,
 * scale, image), while startTime, endTime and the isSpeaker code are sent as decimal strings.
 * isSpeaker starts at -1 to mark that no choice was made, and both the map builder and isSpeaker()
 * rely on that. Parcel reading and writing list the fields in the same order after the superclass
 * part.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MeetingEntity extends DataEntity {

    @SerializedName("name")
    private String meetingName;
    private long startTime;
    private long endTime;
    /**
     * -1 is a sentinel for unset: createMeeting leaves the key out for it and isSpeaker() reports
     * false.
     */
    private int isSpeaker = -1;
    @SerializedName("scale")
    private String meetingScale;
    @SerializedName("image")
    private String meetingProof;
    private long id;
    private long userId;
    private String extra;

    /**
     * Reads must follow writeToParcel exactly: superclass part, then name, start, end, speaker
     * code, scale, proof, id, userId, extra.
     */
    protected MeetingEntity(Parcel in) {
        super(in);
        this.meetingName = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.isSpeaker = in.readInt();
        this.meetingScale = in.readString();
        this.meetingProof = in.readString();
        this.id = in.readLong();
        this.userId = in.readLong();
        this.extra = in.readString();
    }

    public MeetingEntity() {
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsSpeaker() {
        return isSpeaker;
    }

    /**
     * Only the code 1 counts as speaker; 0 and the -1 default both give false.
     */
    public boolean isSpeaker() {
        return isSpeaker == 1;
    }

    public void setIsSpeaker(int isSpeaker) {
        this.isSpeaker = isSpeaker;
    }

    public String getMeetingScale() {
        return meetingScale;
    }

    public void setMeetingScale(String meetingScale) {
        this.meetingScale = meetingScale;
    }

    public String getMeetingProof() {
        return meetingProof;
    }

    public void setMeetingProof(String meetingProof) {
        this.meetingProof = meetingProof;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Builds a new map on each call, so callers may change it freely. Example: name "A", startTime
     * 1000, endTime 2000, isSpeaker -1, with empty scale and extra, gives four entries: name,
     * startTime "1000", endTime "2000" and image.
     */
    public Map<String, String> createMeeting() {
        Map<String, String> params = new HashMap<>();
        params.put("name", meetingName);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        if (isSpeaker != -1) {
            params.put("isSpeaker", String.valueOf(isSpeaker));
        }
        // TextUtils.isEmpty is true for both null and "", so either value leaves scale out.
        if (!TextUtils.isEmpty(meetingScale)) {
            params.put("scale", meetingScale);
        }
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        // image is always put, even when null, since HashMap accepts null values.
        params.put("image", meetingProof);
        return params;
    }

    @Override
    public String toString() {
        return "MeetingEntity{" +
                "meetingName='" + meetingName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isSpeaker=" + isSpeaker +
                ", meetingScale='" + meetingScale + '\'' +
                ", meetingProof='" + meetingProof + '\'' +
                ", id=" + id +
                ", userId=" + userId +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.meetingName);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.isSpeaker);
        dest.writeString(this.meetingScale);
        dest.writeString(this.meetingProof);
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.extra);
    }

    public static final Parcelable.Creator<MeetingEntity> CREATOR = new Parcelable.Creator<MeetingEntity>() {
        @Override
        public MeetingEntity createFromParcel(Parcel source) {
            return new MeetingEntity(source);
        }

        @Override
        public MeetingEntity[] newArray(int size) {
            return new MeetingEntity[size];
        }
    };
}
