/*
 * Represents one poll option: its id, text and vote count, whether the user has voted for it, and
 * a checked flag. The server sends its flags as 1 or 0 ints, which the boolean accessors convert.
 * Two options are equal when their id and text match, and clone returns a field copy.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoteOptionEntity extends DataEntity implements Parcelable,Cloneable {
    @SerializedName("id")
    private long id;// 选项ID
    @SerializedName("content")
    private String content;// 选项值
    @SerializedName("count")
    private int count;// 投票数

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Local selection flag; it is parceled as one byte but is not included in toString.
     */
    private boolean checked;//是否选中
    @SerializedName("hasVoted")
    private int hasVoted;// 1 为已投,0 为未投

    /**
     * Only 1 counts as voted.
     */
    public boolean isHasVoted() {
        return hasVoted==1;
    }

    /**
     * Stores 1 or 0, matching the server's int form.
     */
    public void setHasVoted(boolean hasVoted) {
        this.hasVoted = hasVoted ? 1 : 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public VoteOptionEntity() {
    }

    /**
     * Equal when the ids match and the texts match ignoring case: id 3 "Yes" equals id 3 "YES",
     * and count, hasVoted and checked are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VoteOptionEntity) {
            VoteOptionEntity vo = (VoteOptionEntity) obj;
            return vo.getId() == this.getId()
                    && vo.getContent().equalsIgnoreCase(this.getContent());
        }
        return false;
    }

    @Override
    public String toString() {
        return "VoteOptionEntity{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", count=" + count +
                ", hasVoted=" + hasVoted +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass data goes first, then id, content, count, hasVoted and checked as a byte; the
     * Parcel constructor reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.count);
        dest.writeInt(this.hasVoted);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected VoteOptionEntity(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.content = in.readString();
        this.count = in.readInt();
        this.hasVoted = in.readInt();
        this.checked = in.readByte() != 0;
    }

    public static final Creator<VoteOptionEntity> CREATOR = new Creator<VoteOptionEntity>() {
        @Override
        public VoteOptionEntity createFromParcel(Parcel source) {
            return new VoteOptionEntity(source);
        }

        @Override
        public VoteOptionEntity[] newArray(int size) {
            return new VoteOptionEntity[size];
        }
    };

    /**
     * Copies fields through Object.clone via super; the fields declared here are primitives and a
     * String. If the exception is thrown, it is printed and null is returned.
     */
    @Override
    public VoteOptionEntity clone() {
        VoteOptionEntity vote = null;
        try {
            vote = (VoteOptionEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return vote;
    }
}
