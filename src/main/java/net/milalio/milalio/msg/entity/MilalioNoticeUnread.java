/*
 * Carries three notice counters (unread, read and total) and passes them through a Parcel after
 * the DataEntity part written by super. Each value is set on its own; nothing here derives total
 * from the other two or checks that they agree.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.milalio.milalio.entity.DataEntity;

public class MilalioNoticeUnread extends DataEntity {
    public static final Parcelable.Creator<MilalioNoticeUnread> CREATOR = new Parcelable.Creator<MilalioNoticeUnread>() {
        @Override
        public MilalioNoticeUnread createFromParcel(Parcel in) {
            return new MilalioNoticeUnread(in);
        }

        @Override
        public MilalioNoticeUnread[] newArray(int size) {
            return new MilalioNoticeUnread[size];
        }
    };
    private int notRead;
    private int read;
    private int total;

    public MilalioNoticeUnread() {
    }

    /**
     * Reads the counters in the order writeToParcel writes them: notRead, read, total. All three
     * are ints, so swapping two writes would silently exchange the counts.
     */
    protected MilalioNoticeUnread(Parcel in) {
        super(in);
        notRead = in.readInt();
        read = in.readInt();
        total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNotRead() {
        return notRead;
    }

    public int getRead() {
        return read;
    }

    public int getTotal() {
        return total;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "MilalioNoticeUnread{" +
                "notRead=" + notRead +
                ", read=" + read +
                ", total=" + total +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must stay first, because the constructor calls super(in) before it
        // reads the counters.
        super.writeToParcel(dest, flags);
        dest.writeInt(notRead);
        dest.writeInt(read);
        dest.writeInt(total);
    }
}
