/*
 * Parcelable data entity carrying a numeric type and a URL; the type can only be read, while the
 * URL can be replaced after creation.
 */
package net.milalio.milalio.partners.bimeite;

import android.os.Parcel;
import android.os.Parcelable;

import net.milalio.milalio.entity.DataEntity;

public class BimeiteItem extends DataEntity {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the read order in the Parcel constructor, type
        // first then url, or values land in the wrong fields.
        dest.writeInt(this.type);
        dest.writeString(this.url);
    }

    public BimeiteItem() {
    }

    protected BimeiteItem(Parcel in) {
        this.type = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<BimeiteItem> CREATOR = new Parcelable.Creator<BimeiteItem>() {
        @Override
        public BimeiteItem createFromParcel(Parcel source) {
            return new BimeiteItem(source);
        }

        @Override
        public BimeiteItem[] newArray(int size) {
            return new BimeiteItem[size];
        }
    };
}
