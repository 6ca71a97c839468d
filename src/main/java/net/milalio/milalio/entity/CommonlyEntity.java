/*
 * Holds a reusable phrase's id, title and content and moves them across a Parcel after the
 * inherited DataEntity fields.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * A phrase or text the doctor keeps for reuse in chats (patient knowledge).
 */
public class CommonlyEntity extends DataEntity {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommonlyEntity() {
    }

    /**
     * Reads super first because DataEntity wrote its message and selection byte first; id, title
     * and content then follow in the write order. Reordering only one of the two methods would put
     * the title into content and shift the other fields.
     */
    protected CommonlyEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Recreates CommonlyEntity instances rather than base DataEntity ones, so the items keep their
     * subclass type and their fields after the parcel is read back.
     */
    public static final Creator<CommonlyEntity> CREATOR = new Creator<CommonlyEntity>() {
        @Override
        public CommonlyEntity createFromParcel(Parcel source) {
            return new CommonlyEntity(source);
        }

        @Override
        public CommonlyEntity[] newArray(int size) {
            return new CommonlyEntity[size];
        }
    };
}
