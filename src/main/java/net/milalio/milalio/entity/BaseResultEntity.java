/*
 * Carries an id, a url and an int flag hasUp from a result payload, readable by Gson and sent as a
 * Parcelable whose write and read orders must match.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseResultEntity extends DataEntity {

    @SerializedName("id")
    private int id;
    @SerializedName("url")
    private String url;
    private int hasUp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHasUp() {
        return hasUp;
    }

    /**
     * True only for 1; 0, 2 or any other value give false, while getHasUp returns the raw int.
     */
    public boolean hasUp() {
        return hasUp == 1;
    }

    public void setHasUp(int hasUp) {
        this.hasUp = hasUp;
    }

    @Override
    public String toString() {
        return "BaseResultEntity{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", hasUp=" + hasUp +
                '}';
    }

    public BaseResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that super(in) in the Parcel constructor consumes them before
        // this class reads id.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.hasUp);
    }

    /**
     * Reads super state first, then id, url and hasUp, mirroring writeToParcel.
     */
    protected BaseResultEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.url = in.readString();
        this.hasUp = in.readInt();
    }

    public static final Parcelable.Creator<BaseResultEntity> CREATOR = new Parcelable.Creator<BaseResultEntity>() {
        @Override
        public BaseResultEntity createFromParcel(Parcel source) {
            return new BaseResultEntity(source);
        }

        @Override
        public BaseResultEntity[] newArray(int size) {
            return new BaseResultEntity[size];
        }
    };
}
