/*
 * Holds one promoted item parsed by Gson. The JSON keys title and cover are stored as name and
 * avatar, next to id, jumpUrl and des, and each field except des has a getter. It is Parcelable on
 * top of DataEntity. The superclass part is written first, then its own fields in the order the
 * Parcel constructor reads them back.
 */
package net.milalio.milalio.businese.home.toutiao.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.entity.DataEntity;

public class PromoteEntity extends DataEntity {
    @SerializedName("id")
    private int id;
    /**
     * The JSON "title" key is stored here, and the promote adapter shows it as the row text.
     */
    @SerializedName("title")
    private String name;
    /**
     * The JSON "cover" key is stored here, and the adapter loads it as a rounded image.
     */
    @SerializedName("cover")
    private String avatar;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    /**
     * des has no getter; it is carried only through the parcel and toString.
     */
    @SerializedName("des")
    private String des;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }


    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String toString() {
        return "PromoteEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", des='" + des + '\'' +
                '}';
    }

    public PromoteEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first. The id, name, avatar, jumpUrl, des order must match the
        // reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.des);
    }

    protected PromoteEntity(Parcel in) {
        // Consumes the DataEntity part before this class's fields, in the same order they were
        // written.
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.jumpUrl = in.readString();
        this.des = in.readString();
    }

    /**
     * Rebuilds entities from a parcel through the protected constructor and creates typed arrays
     * on request.
     */
    public static final Parcelable.Creator<PromoteEntity> CREATOR = new Parcelable.Creator<PromoteEntity>() {
        @Override
        public PromoteEntity createFromParcel(Parcel source) {
            return new PromoteEntity(source);
        }

        @Override
        public PromoteEntity[] newArray(int size) {
            return new PromoteEntity[size];
        }
    };
}
