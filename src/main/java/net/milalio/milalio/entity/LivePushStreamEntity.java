/*
 * Holds the stream id, stream name and push URL for a live push stream; Gson fills them from the
 * keys liveStreamId, stream and pushUrl. It moves between components as a Parcelable. The base
 * state is written first, then the int and the two strings, and the Parcel constructor reads them
 * in the same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LivePushStreamEntity extends DataEntity {

    @SerializedName("liveStreamId")
    private int liveStreamId;
    @SerializedName("stream")
    private String stream;
    @SerializedName("pushUrl")
    private String pushUrl;

    public int getLiveStreamId() {
        return liveStreamId;
    }

    public void setLiveStreamId(int liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order liveStreamId, stream, pushUrl must stay matched with the Parcel constructor, or
     * the strings would be read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.liveStreamId);
        dest.writeString(this.stream);
        dest.writeString(this.pushUrl);
    }

    public LivePushStreamEntity() {
    }

    /**
     * Mirrors writeToParcel: base state, then the int, then the two strings.
     */
    protected LivePushStreamEntity(Parcel in) {
        super(in);
        this.liveStreamId = in.readInt();
        this.stream = in.readString();
        this.pushUrl = in.readString();
    }

    public static final Parcelable.Creator<LivePushStreamEntity> CREATOR = new Parcelable.Creator<LivePushStreamEntity>() {
        @Override
        public LivePushStreamEntity createFromParcel(Parcel source) {
            return new LivePushStreamEntity(source);
        }

        @Override
        public LivePushStreamEntity[] newArray(int size) {
            return new LivePushStreamEntity[size];
        }
    };
}
