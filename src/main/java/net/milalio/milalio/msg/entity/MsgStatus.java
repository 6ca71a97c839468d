/*
 * Records a status code and a time for one message id and passes them through a Parcel. Unlike the
 * other entities here it does not extend DataEntity. Its Parcel therefore holds only messageId,
 * messageTime and status, in that order, with no super call on either side.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgStatus implements Parcelable {

    public static final Creator<MsgStatus> CREATOR = new Creator<MsgStatus>() {
        @Override
        public MsgStatus createFromParcel(Parcel in) {
            return new MsgStatus(in);
        }

        @Override
        public MsgStatus[] newArray(int size) {
            return new MsgStatus[size];
        }
    };
    private long messageId;
    private long messageTime;
    private int status;

    public MsgStatus() {
    }

    /**
     * Arguments come in the order id, time, status; the time argument is stored into messageTime
     * unchanged, in whatever unit the caller uses.
     */
    public MsgStatus(long messageId, long time, int status) {
        this.messageTime = time;
        this.status = status;
        this.messageId = messageId;
    }

    protected MsgStatus(Parcel in) {
        messageId = in.readLong();
        messageTime = in.readLong();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getStatus() {
        return status;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MsgStatus{" +
                "messageId=" + messageId +
                ", messageTime=" + messageTime +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: two longs, then an int.
        dest.writeLong(messageId);
        dest.writeLong(messageTime);
        dest.writeInt(status);
    }
}
