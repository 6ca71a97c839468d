/*
 * A splash-screen entry read by Gson, where several JSON keys map onto differently named fields
 * (title to name, pic to imageUrl), and passed between components as a Parcelable. isValid decides
 * whether the entry can be shown now. writeToParcel and the Parcel constructor must keep the same
 * field order after DataEntity's own part.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SplashEntity extends DataEntity {

    public int id;
    @SerializedName("title")
    public String name;
    //开始时间
    @SerializedName("startTime")
    public long startTime;
    //结束时间
    @SerializedName("endTime")
    public long endTime;
    //闪屏图片
    @SerializedName("pic")
    public String imageUrl;
    //跳转URL
    @SerializedName("url")
    public String url;
    //跳转类型
    @SerializedName("type")
    public int type;

    /**
     * True only with a non-empty imageUrl and the current time, in whole seconds since the epoch,
     * inside startTime..endTime inclusive. For example, startTime 1000 and endTime 2000 give true
     * at second 2000 and false at 2001. Both bounds must therefore arrive in seconds, not
     * milliseconds.
     */
    public boolean isValid() {
        boolean isValid = false;
        if (!TextUtils.isEmpty(imageUrl)) {
            long currentSeconds = System.currentTimeMillis() / 1000;
            if (currentSeconds >= startTime && currentSeconds <= endTime) {
                isValid = true;
            }
        }

        return isValid;
    }

    @Override
    public String toString() {
        return "SplashEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                '}';
    }

    public SplashEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DataEntity writes first so that its Parcel constructor reads its own fields first.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
        dest.writeInt(this.type);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; moving one line shifts every later value.
     */
    protected SplashEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.imageUrl = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<SplashEntity> CREATOR = new Parcelable.Creator<SplashEntity>() {
        @Override
        public SplashEntity createFromParcel(Parcel source) {
            return new SplashEntity(source);
        }

        @Override
        public SplashEntity[] newArray(int size) {
            return new SplashEntity[size];
        }
    };
}
