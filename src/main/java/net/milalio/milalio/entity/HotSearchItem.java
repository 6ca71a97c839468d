/*
 * Holds one hot-search entry, its content text and a highlight flag, read from JSON by Gson and
 * made Parcelable so a HotSearchEntity list can carry it. Superclass state goes into the Parcel
 * first, then content, then highlight, and the Parcel constructor reads them back in that same
 * order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HotSearchItem extends DataEntity implements Parcelable {

    @SerializedName("content")
    private String content;

    @SerializedName("highlight")
    private int highlight;//0默认 1加亮

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    /**
     * Only the value 1 counts as highlighted; 0 and any other number, such as 2, return false.
     */
    public boolean isHightLight(){
        return highlight == 1;
    }

    @Override
    public String toString() {
        return "HotSearchItem{" +
                "content='" + content + '\'' +
                ", highlight=" + highlight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first so that its data sits ahead of these fields, matching
        // super(in) in the Parcel constructor. Swapping either order would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeInt(this.highlight);
    }

    public HotSearchItem() {
    }

    private HotSearchItem(Parcel in) {
        super(in);
        this.content = in.readString();
        this.highlight = in.readInt();
    }

    public static final Creator<HotSearchItem> CREATOR = new Creator<HotSearchItem>() {
        @Override
        public HotSearchItem createFromParcel(Parcel source) {
            return new HotSearchItem(source);
        }

        @Override
        public HotSearchItem[] newArray(int size) {
            return new HotSearchItem[size];
        }
    };
}
