/*
 * Extends the base user with live-room state: follow status, anchor flag, join time, mute state
 * and expert tag, all parsed by Gson and parceled after the base user state. Flags keep the
 * server's ints and are exposed as booleans that test one value each: followed 1, anchor 1, muted
 * 2, expert 1. A second constructor builds a user from a LiveBroadMessage.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.entity.im.LiveBroadMessage;

public class LiveUserEntity extends UserBaseEntity {

    /**
     * Expose matters only if Gson is set to skip fields that lack it; isAnthor has no
     * SerializedName, so under default naming its JSON key is its field name.
     */
    @Expose
    @SerializedName("hasFollowed")
    private int focusStatus;//关注状态
    @Expose
    private int isAnthor;
    @SerializedName("jtime")
    private long jtime;//用户进入直播间的时间
    @SerializedName("gag")
    private int isForbidTalkling;///1未禁言 2禁言

    @SerializedName("professor")
    private int expertTag;//是否是专家（1 为专家）

    public boolean getFocusStatus() {
        return focusStatus == 1;
    }

    /**
     * Stores 1 or 0, so getFocusStatus reads back the same boolean; the int overload below stores
     * any raw value.
     */
    public void setFocusStatus(boolean focused) {
        this.focusStatus = focused ? 1 : 0;
    }

    public boolean getIsAnthor() {
        return isAnthor == 1;
    }

    public void setIsAnthor(int isAnthor) {
        this.isAnthor = isAnthor;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setJtime(long jtime) {
        this.jtime = jtime;
    }

    /**
     * The int overload widens the value into the long field.
     */
    public void setJtime(int jtime) {
        this.jtime = jtime;
    }

    public int getExpertTag() {
        return expertTag;
    }

    public void setExpertTag(int expertTag) {
        this.expertTag = expertTag;
    }

    public boolean isExpert() {
        return expertTag == 1;
    }

    /**
     * Only 2 means muted; 1 and the default 0 both mean the user may talk.
     */
    public boolean isForbidTalk() {
        return isForbidTalkling == 2;
    }

    public LiveUserEntity() {
    }

    /**
     * Copies id, name, avatar and hospital from the message and expects it to carry params; mute
     * is set only when gag equals 2, and focusStatus, isAnthor, jtime and expertTag keep their
     * zero defaults.
     */
    public LiveUserEntity(LiveBroadMessage liveBroadMessage) {
        setId(liveBroadMessage.getSid());
        setIsForbidTalkling(liveBroadMessage.getParams().getGag() == 2);
        setName(liveBroadMessage.getSn());
        setAvatar(liveBroadMessage.getSa());
        setHospital(liveBroadMessage.getHospital());
    }

    @Override
    public String toString() {
        return "LiveUserEntity{" +
                "focusStatus=" + focusStatus +
                ", isAnthor=" + isAnthor +
                ", jtime=" + jtime +
                ", isForbidTalkling=" + isForbidTalkling +
                ", expertTag=" + expertTag +
                '}';
    }

    /**
     * Maps true to 2 and false to 1, so after this call the field is never 0.
     */
    public void setIsForbidTalkling(boolean isForbidTalkling) {
        this.isForbidTalkling = isForbidTalkling ? 2 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order focusStatus, isAnthor, jtime, isForbidTalkling, expertTag must match the Parcel
     * constructor; jtime is the only long among the ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.focusStatus);
        dest.writeInt(this.isAnthor);
        dest.writeLong(this.jtime);
        dest.writeInt(this.isForbidTalkling);
        dest.writeInt(this.expertTag);
    }

    protected LiveUserEntity(Parcel in) {
        super(in);
        this.focusStatus = in.readInt();
        this.isAnthor = in.readInt();
        this.jtime = in.readLong();
        this.isForbidTalkling = in.readInt();
        this.expertTag = in.readInt();
    }

    public static final Parcelable.Creator<LiveUserEntity> CREATOR = new Parcelable.Creator<LiveUserEntity>() {
        @Override
        public LiveUserEntity createFromParcel(Parcel source) {
            return new LiveUserEntity(source);
        }

        @Override
        public LiveUserEntity[] newArray(int size) {
            return new LiveUserEntity[size];
        }
    };
}
