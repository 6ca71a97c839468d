/*
 * Audio item parameters added to the callback fields, with audioUrl and activeUrl starting empty
 * and activeId and toTime starting at "0". Identity rests on getAudioId alone, so two instances
 * with the same audio URL and active id are equal and hash alike whatever their other fields hold.
 * The parcel form extends the parent's by appending this class's fields.
 */
package com.milalio.hybridsdk.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hybrid语音
 */

public class HybridParamAudio extends HybridParamCallback {
    public int duration = 0;
    public boolean isNew = true;
    public String activeId = "0";
    public String activeUrl = "";
    public String activeTitle;
    public String activeName;
    public String audioUrl = "";
    public String coverUrl = "";
    public String event;
    public String eventParam;
    // 跳转时间
    public String toTime = "0";

    public HybridParamAudio() {
    }

    /**
     * Reads the parent's fields first, then these in exactly the order writeToParcel writes them.
     * Any added field must sit at the same position in both, and isNew travels as a byte, 1 for
     * true.
     */
    protected HybridParamAudio(Parcel in) {
        super(in);
        duration = in.readInt();
        isNew = in.readByte() != 0;
        activeId = in.readString();
        activeUrl = in.readString();
        activeTitle = in.readString();
        activeName = in.readString();
        audioUrl = in.readString();
        coverUrl = in.readString();
        event = in.readString();
        eventParam = in.readString();
        toTime = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HybridParamAudio)) return false;
        return getAudioId().equals(((HybridParamAudio) obj).getAudioId());
    }

    @Override
    public int hashCode() {
        return getAudioId().hashCode();
    }

    /**
     * Joins audioUrl and activeId with a hyphen: audioUrl "a.mp3" with activeId "7" gives
     * "a.mp3-7", and the defaults give "-0".
     */
    public String getAudioId() {
        return audioUrl.concat("-").concat(activeId);
    }

    @Override
    public String toString() {
        return "HybridParamAudio{" +
                ", duration=" + duration +
                ", activeId='" + activeId + '\'' +
                ", activeTitle='" + activeTitle + '\'' +
                ", activeName='" + activeName + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", event='" + event + '\'' +
                ", eventParam='" + eventParam + '\'' +
                ", toTime='" + toTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeString(activeId);
        dest.writeString(activeUrl);
        dest.writeString(activeTitle);
        dest.writeString(activeName);
        dest.writeString(audioUrl);
        dest.writeString(coverUrl);
        dest.writeString(event);
        dest.writeString(eventParam);
        dest.writeString(toTime);
    }

    public static final Creator<HybridParamAudio> CREATOR = new Creator<HybridParamAudio>() {
        @Override
        public HybridParamAudio createFromParcel(Parcel in) {
            return new HybridParamAudio(in);
        }

        @Override
        public HybridParamAudio[] newArray(int size) {
            return new HybridParamAudio[size];
        }
    };
}
