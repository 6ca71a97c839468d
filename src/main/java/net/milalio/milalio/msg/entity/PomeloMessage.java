/*
 * Models a message that Gson reads from JSON and that is passed between components as a Parcel.
 * Each field's @SerializedName gives its JSON key, which differs from the field name for gid and
 * membersNum. @Expose marks each field for a Gson instance built to require that annotation. The
 * Parcel constructor and writeToParcel share one order after the DataEntity part, ending with the
 * nested MsgParams. Its mt field is separate from the mt in MsgParams, and nothing here keeps the
 * two equal.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;

public class PomeloMessage extends DataEntity implements Parcelable {

    public static final Creator<PomeloMessage> CREATOR = new Creator<PomeloMessage>() {
        @Override
        public PomeloMessage createFromParcel(Parcel in) {
            return new PomeloMessage(in);
        }

        @Override
        public PomeloMessage[] newArray(int size) {
            return new PomeloMessage[size];
        }
    };

    /**
     * 消息id
     */
    @Expose
    @SerializedName("mid")
    private long mid;

    /**
     * 消息类别
     */
    @Expose
    @SerializedName("t")
    private int t;

    @Expose
    @SerializedName("pt")
    private int pt;

    @Expose
    @SerializedName("mt")
    private int mt;

    @Expose
    @SerializedName("sid")
    private int sid;

    @Expose
    @SerializedName("tid")
    private int tid;

    @Expose
    @SerializedName("sn")
    private String sn;

    @Expose
    @SerializedName("sa")
    private String sa;

    /**
     * The JSON key gid fills groupId. Renaming the field does not affect Gson, but changing the
     * annotation value stops incoming gid from being parsed.
     */
    @Expose
    @SerializedName("gid")
    private int groupId;

    @Expose
    @SerializedName("groupName")
    private String groupName;

    /**
     * 群组头像
     */
    @Expose
    @SerializedName("groupAvatar")
    private List<String> groupAvatar;

    /**
     * 群组人数
     */
    @Expose
    @SerializedName("membersNum")
    private int groupMemberNum;


    /**
     * 消息内容
     */
    @Expose
    @SerializedName("c")
    private String c;

    /**
     * A nested object that Gson fills from the params JSON object; in a Parcel it travels through
     * writeParcelable, which records its class name.
     */
    @Expose
    @SerializedName("params")
    private MsgParams params;


    public PomeloMessage() {
    }

    /**
     * Reads in the same order as writeToParcel: the DataEntity part, six numeric fields, the
     * strings sn and sa, the group fields, c, and params last.
     */
    protected PomeloMessage(Parcel in) {
        super(in);
        mid = in.readLong();
        t = in.readInt();
        pt = in.readInt();
        mt = in.readInt();
        sid = in.readInt();
        tid = in.readInt();
        sn = in.readString();
        sa = in.readString();
        groupId = in.readInt();
        groupName = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so groupAvatar
        // can still be null after unparcelling.
        groupAvatar = in.createStringArrayList();
        groupMemberNum = in.readInt();
        c = in.readString();
        // readParcelable uses the class name stored by writeParcelable and the MsgParams class
        // loader to rebuild params; a null params reads back as null.
        params = in.readParcelable(MsgParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getC() {
        return c;
    }

    public List<String> getGroupAvatar() {
        return groupAvatar;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Backed by the JSON key membersNum, not by a key named after this getter.
     */
    public int getGroupMemberNum() {
        return groupMemberNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getMid() {
        return mid;
    }

    public int getMt() {
        return mt;
    }

    public MsgParams getParams() {
        return params;
    }

    public int getPt() {
        return pt;
    }

    public String getSa() {
        return sa;
    }

    public int getSid() {
        return sid;
    }

    public String getSn() {
        return sn;
    }

    public int getT() {
        return t;
    }

    public int getTid() {
        return tid;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setGroupAvatar(List<String> groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberNum(int groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public void setParams(MsgParams params) {
        this.params = params;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "PomeloMessage{" +
                "mid=" + mid +
                ", t=" + t +
                ", pt=" + pt +
                ", mt=" + mt +
                ", sid=" + sid +
                ", tid=" + tid +
                ", sn='" + sn + '\'' +
                ", sa='" + sa + '\'' +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupAvatar=" + groupAvatar +
                ", groupMemberNum=" + groupMemberNum +
                ", c='" + c + '\'' +
                ", params=" + params +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mid);
        dest.writeInt(t);
        dest.writeInt(pt);
        dest.writeInt(mt);
        dest.writeInt(sid);
        dest.writeInt(tid);
        dest.writeString(sn);
        dest.writeString(sa);
        dest.writeInt(groupId);
        dest.writeString(groupName);
        // Pairs with createStringArrayList in the constructor, and the list keeps its element
        // order.
        dest.writeStringList(groupAvatar);
        dest.writeInt(groupMemberNum);
        dest.writeString(c);
        // Flag 0 is passed for the nested object; params must stay the last value written to match
        // the read order.
        dest.writeParcelable(params, 0);
    }
}
