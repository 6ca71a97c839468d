/*
 * Represents one message record whose JSON keys are mostly short codes, mapped to fields by Gson's
 * @SerializedName. Its body is kept as a raw string in c, and extra data sits in a nested
 * MsgParams. Every field carries @Expose, so a Gson instance set to skip fields without that
 * annotation still maps all of them. The accessors do no checking. writeToParcel and the Parcel
 * constructor move the base-class state and then sixteen fields in one fixed order.
 */
package net.milalio.milalio.businese.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.msg.entity.MsgParams;

public class PomeloMessage extends DataEntity implements Parcelable {

    @Expose @SerializedName("mid") private long mid;
    // 消息目标类型
    @Expose @SerializedName("t") private int t;
    @Expose @SerializedName("pt") private int pt;
    // 消息的存储方式
    @Expose @SerializedName("mt") private int mt;
    @Expose @SerializedName("sid") private long sid;
    @Expose @SerializedName("tid") private long tid;
    @Expose @SerializedName("sn") private String sn;
    @Expose @SerializedName("nickname") private String senderNickname;
    @Expose @SerializedName("sa") private String sa;

    // 群ID
    @Expose @SerializedName("gid") private long groupId;
    // 群名称
    @Expose @SerializedName("groupName") private String groupName;
    // 群头像或者成员头像
    @Expose @SerializedName("groupAvatar") private List<String> groupAvatar;
    // 群成员数
    @Expose @SerializedName("membersNum") private int groupMemberNum;

    /**
     * 消息内容，此内容格式为字符串，注意解析
     */
    @Expose @SerializedName("c") private String c;

    // 扩展数据
    @Expose @SerializedName("params") private MsgParams params;

    /**
     * Read from the JSON key type, which is separate from the t field above. The two values are
     * stored and parcelled independently.
     */
    @Expose @SerializedName("type") private int type;

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself, which may be null. It is not copied, so edits made through
     * the result change this message.
     */
    public List<String> getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(List<String> groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public int getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(int groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public MsgParams getParams() {
        return params;
    }

    public void setParams(MsgParams params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PomeloMessage() {
    }

    /**
     * Prints the raw codes as stored, including the full body c and the nested params' own
     * toString output.
     */
    @Override
    public String toString() {
        return "PomeloMessage{"
                + "mid="
                + mid
                + ", t="
                + t
                + ", pt="
                + pt
                + ", mt="
                + mt
                + ", sid="
                + sid
                + ", tid="
                + tid
                + ", sn='"
                + sn
                + '\''
                + ", senderNickname='"
                + senderNickname
                + '\''
                + ", sa='"
                + sa
                + '\''
                + ", groupId="
                + groupId
                + ", groupName='"
                + groupName
                + '\''
                + ", groupAvatar="
                + groupAvatar
                + ", groupMemberNum="
                + groupMemberNum
                + ", c='"
                + c
                + '\''
                + ", params="
                + params
                + ", type="
                + type
                + '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Values are read back by position, so the Parcel constructor must mirror this sequence
     * exactly. Moving a single write, such as placing type before params, would make every later
     * read return the wrong value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.mid);
        dest.writeInt(this.t);
        dest.writeInt(this.pt);
        dest.writeInt(this.mt);
        // sid and tid are written as longs, eight bytes each, and must be read with readLong.
        // Reading them as ints would misalign everything after them.
        dest.writeLong(this.sid);
        dest.writeLong(this.tid);
        dest.writeString(this.sn);
        dest.writeString(this.senderNickname);
        dest.writeString(this.sa);
        dest.writeLong(this.groupId);
        dest.writeString(this.groupName);
        // A null avatar list is written as null and comes back as null from createStringArrayList.
        dest.writeStringList(this.groupAvatar);
        dest.writeInt(this.groupMemberNum);
        dest.writeString(this.c);
        // The nested MsgParams is written with its class name so readParcelable can find its
        // CREATOR. Null is allowed and round-trips as null.
        dest.writeParcelable(this.params, flags);
        dest.writeInt(this.type);
    }

    /**
     * super(in) runs first so the base-class state written by super.writeToParcel is consumed
     * before these sixteen reads.
     */
    protected PomeloMessage(Parcel in) {
        super(in);
        this.mid = in.readLong();
        this.t = in.readInt();
        this.pt = in.readInt();
        this.mt = in.readInt();
        this.sid = in.readLong();
        this.tid = in.readLong();
        this.sn = in.readString();
        this.senderNickname = in.readString();
        this.sa = in.readString();
        this.groupId = in.readLong();
        this.groupName = in.readString();
        this.groupAvatar = in.createStringArrayList();
        this.groupMemberNum = in.readInt();
        this.c = in.readString();
        // Passing the MsgParams class loader lets the nested object's class be resolved during
        // unparcelling.
        this.params = in.readParcelable(MsgParams.class.getClassLoader());
        this.type = in.readInt();
    }

    /**
     * Rebuilds messages through the protected Parcel constructor; newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<PomeloMessage> CREATOR =
            new Parcelable.Creator<PomeloMessage>() {
                @Override public PomeloMessage createFromParcel(Parcel source) {
                    return new PomeloMessage(source);
                }

                @Override public PomeloMessage[] newArray(int size) {
                    return new PomeloMessage[size];
                }
            };
}
