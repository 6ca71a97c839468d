package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.heaven7.adapter.ISelectable;

/**
 * Base of the "data" objects in the server's answers: the server may put a message beside the
 * fields (shown e.g. by the offline dialog), and lists keep a selection flag on each item.
 */
public class DataEntity implements Parcelable, ISelectable {
    private String message;
    private transient boolean selected;

    public DataEntity() {
    }

    protected DataEntity(Parcel in) {
        this.message = in.readString();
        this.selected = in.readByte() != 0;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel source) {
            return new DataEntity(source);
        }

        @Override
        public DataEntity[] newArray(int size) {
            return new DataEntity[size];
        }
    };
}
