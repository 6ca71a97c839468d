/*
 * A chat list entry, either parsed from the same short JSON keys the broadcast message uses (c,
 * sa, sn, pt, sid) or built locally through the public constructor, and passed between Android
 * components as a Parcelable. Besides the parsed fields it keeps local state: whether sending
 * failed, whether it is a notice, and whether it is selected in a list through ISelectable.
 * Parceling writes the DataEntity part first, then this class's fields in a fixed order that the
 * Parcel constructor reads back in the same order.
 */
package net.milalio.milalio.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

import net.milalio.milalio.entity.DataEntity;

public class MessageItem  extends DataEntity implements ISelectable {
    @SerializedName("liveId")
    private int liveId;
    @SerializedName("mid")
    private long mid;//消息id
    @SerializedName("c")
    private String message;
    /**
     * This Params is the standalone class in this package, not LiveBroadMessage.Params.
     */
    @SerializedName("params")
    private Params params;
    @SerializedName("sa")
    private String headUrl;
    @SerializedName("sn")
    private String sender;
    @SerializedName("pt")
    private int userType;//否有题字，职位 0：患者；1：专家
    @SerializedName("sid")
    private long sid;
    /**
     * sendFailed, notice and selected are written to the parcel as well, so these flags survive
     * being passed between components.
     */
    private boolean sendFailed;

    boolean notice;

    /**
     * A locally built entry always gets a new Params, where isDj is stored as 1 for true and 2 for
     * false; mid, sid, liveId and userType stay 0 until set.
     */
    public MessageItem(String message, boolean notice, String sender,boolean isDj){
      this.message = message;
        this.notice = notice;
        this.sender = sender;
        params = new Params();
        getParams().setDj(isDj);
    }


    public boolean isSendFailed() {
        return sendFailed;
    }

    public void setSendFailed(boolean sendFailed) {
        this.sendFailed = sendFailed;
    }

    private boolean selected;

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }




    /**
     * Overrides a getMessage declared by a supertype and returns the text parsed from key "c".
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public boolean isNotice(){
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public Params getParams() {
        return params;
    }



    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * userType, params and sendFailed are left out of this text.
     */
    @Override
    public String toString() {
        return "MessageItem{" +
                "message='" + message + '\'' +
                ", notice=" + notice +
                ", selected=" + selected +
                ", sid=" + sid +
                ", sender='" + sender + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", liveId=" + liveId +
                ", mid=" + mid +
                '}';
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writes must match the reads in MessageItem(Parcel) one for one, so a new field has to be
     * added at the same position in both; each boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.notice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.sid);
        dest.writeString(this.sender);
        dest.writeString(this.headUrl);
        dest.writeInt(this.liveId);
        dest.writeLong(this.mid);
        dest.writeString(this.message);
        dest.writeInt(this.userType);
        // Written as a nested Parcelable; writeParcelable also accepts null, and readParcelable
        // gives it back as null.
        dest.writeParcelable(this.params, flags);
        dest.writeByte(this.sendFailed ? (byte) 1 : (byte) 0);
    }

    protected MessageItem(Parcel in) {
        // super(in) has to run first so DataEntity reads its own bytes before this class reads the
        // rest.
        super(in);
        this.notice = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.sid = in.readLong();
        this.sender = in.readString();
        this.headUrl = in.readString();
        this.liveId = in.readInt();
        this.mid = in.readLong();
        this.message = in.readString();
        this.userType = in.readInt();
        // The class loader of Params is passed so the nested object can be rebuilt.
        this.params = in.readParcelable(Params.class.getClassLoader());
        this.sendFailed = in.readByte() != 0;
    }

    /**
     * Parcelable requires this CREATOR; it rebuilds items through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
