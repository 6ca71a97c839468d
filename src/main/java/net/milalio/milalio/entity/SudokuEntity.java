/*
 * A grid item that comes either from the server through Gson or from the app itself with a name
 * and a resource id, in which case isNative is set. Two ranges of type codes are kept as
 * constants, and permissions is a list of integer codes. Every field is parceled, including the
 * local position, isNative, resId and isChecked. writeToParcel and the Parcel constructor must
 * therefore list them in the same order after DataEntity's part.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SudokuEntity extends DataEntity {

    /**
     * Codes for the type field fall in two separate ranges: 1 to 3 here and 101 to 106 below.
     */
    public static final int TYPE_IAMGE = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_H5 = 3;

    public static final int TYPE_INTRO = 101;
    public static final int TYPE_UPLOAD_PPT = 102;
    public static final int TYPE_FOBID_MSG = 103;
    public static final int TYPE_REPORT = 104;
    public static final int TYPE_DELETE_REPLAY = 105;
    public static final int TYPE_ADD_BEST = 106;

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("intro")
    private String intro;
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String h5Url;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("flag")
    private int flag;
    @SerializedName("sign")
    private int sign;
    @SerializedName("category")
    private int category;
    /**
     * Gson fills this from "content"; it may stay null until getContent runs.
     */
    @SerializedName("content")
    private List<FileEntity> content;

    /**
     * Has no SerializedName, so Gson maps it only by its own field name; it is still parceled.
     */
    private int position;
    /**
     * 当前用户所拥有的权限列表
     * 0-无任何权限
     * 1-拉黑用户
     * 2-上传课件
     * 3-举报用户
     * 4-删除其他人的评论
     * 5-设置帖子为精华
     * 举例： [0]、[1,2]
     */
    @SerializedName("dismission")
    private ArrayList<Integer> permissions;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Local selection state, declared after its accessors, set through setChecked and carried
     * through the parcel.
     */
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Never returns null. A missing list is replaced by an empty ArrayList that is stored, so
     * items added to the returned list stay in this entity.
     */
    public List<FileEntity> getContent() {
        if (content == null)
            content = new ArrayList<>();

        return content;
    }

    public ArrayList<Integer> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<Integer> permissions) {
        this.permissions = permissions;
    }

    public void setContent(List<FileEntity> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SudokuEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", type=" + type +
                ", h5Url='" + h5Url + '\'' +
                ", avatar='" + avatar + '\'' +
                ", flag=" + flag +
                ", sign=" + sign +
                ", category=" + category +
                ", position=" + position +
                ", content=" + content +
                ", permissions=" + permissions +
                ", isNative=" + isNative +
                ", resId=" + resId +
                ", isChecked=" + isChecked +
                '}';
    }

    public SudokuEntity() {
    }

    /**
     * For items built in the app: sets isNative and resId and leaves type at 0 and the server
     * fields null.
     */
    public SudokuEntity(String name, int rid) {
        this.name = name;
        this.resId = rid;
        this.isNative = true;
    }

    /**
     * Like the two-argument form, but also sets type, e.g. one of the 101 to 106 codes.
     */
    public SudokuEntity(String name, int type, int rid) {
        this.name = name;
        this.type = type;
        this.resId = rid;
        this.isNative = true;
    }

    /**
     * isNative defaults to false, so items built by Gson or the no-arg constructor count as server
     * items.
     */
    public boolean isNative = false;
    public int resId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeInt(this.type);
        dest.writeString(this.h5Url);
        dest.writeString(this.avatar);
        dest.writeInt(this.flag);
        dest.writeInt(this.sign);
        dest.writeInt(this.category);
        dest.writeInt(this.position);
        dest.writeTypedList(this.content);
        // The Integer list goes through writeList because Integer is not Parcelable; the reader
        // must match it with readList.
        dest.writeList(this.permissions);
        // Each boolean goes out as one byte, 1 or 0, and is read back with != 0.
        dest.writeByte(this.isNative ? (byte) 1 : (byte) 0);
        dest.writeInt(this.resId);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected SudokuEntity(Parcel in) {
        super(in);
        // These two assignments are overwritten by the reads below, which take values from the
        // parcel in write order.
        this.isNative = false;
        this.isChecked = false;
        this.id = in.readInt();
        this.name = in.readString();
        this.intro = in.readString();
        this.type = in.readInt();
        this.h5Url = in.readString();
        this.avatar = in.readString();
        this.flag = in.readInt();
        this.sign = in.readInt();
        this.category = in.readInt();
        this.position = in.readInt();
        this.content = in.createTypedArrayList(FileEntity.CREATOR);
        // A fresh list is made first because readList fills an existing list in place rather than
        // returning one.
        this.permissions = new ArrayList<Integer>();
        in.readList(this.permissions, Integer.class.getClassLoader());
        this.isNative = in.readByte() != 0;
        this.resId = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SudokuEntity> CREATOR = new Parcelable.Creator<SudokuEntity>() {
        @Override
        public SudokuEntity createFromParcel(Parcel source) {
            return new SudokuEntity(source);
        }

        @Override
        public SudokuEntity[] newArray(int size) {
            return new SudokuEntity[size];
        }
    };
}
