/*
 * Holds a hot-search payload, a default text plus a list of HotSearchItem entries, which Gson
 * fills from the JSON keys "default" and "hot" and which travels between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor mirror each other, so the string
 * must be written and read before the list.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotSearchEntity extends DataEntity implements Parcelable {

    @SerializedName("default")
    private String defaultText;

    @SerializedName("hot")
    private List<HotSearchItem> hotItems;

    public String getDefaultText() {
        return defaultText;
    }

    public List<HotSearchItem> getHotItems() {
        return hotItems;
    }

    @Override
    public String toString() {
        return "HotSearchEntity{" +
                "defaultText='" + defaultText + '\'' +
                ", hotItems=" + hotItems +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultText);
        // writeTypedList flattens each entry through HotSearchItem.writeToParcel. A null list is
        // recorded as such, so createTypedArrayList hands back null on the reading side.
        dest.writeTypedList(this.hotItems);
    }

    public HotSearchEntity() {
    }

    private HotSearchEntity(Parcel in) {
        this.defaultText = in.readString();
        this.hotItems = in.createTypedArrayList(HotSearchItem.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR, which the framework uses to rebuild single
     * instances and arrays.
     */
    public static final Creator<HotSearchEntity> CREATOR = new Creator<HotSearchEntity>() {
        @Override
        public HotSearchEntity createFromParcel(Parcel source) {
            return new HotSearchEntity(source);
        }

        @Override
        public HotSearchEntity[] newArray(int size) {
            return new HotSearchEntity[size];
        }
    };
}
