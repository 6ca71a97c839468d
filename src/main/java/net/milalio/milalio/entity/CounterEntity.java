/*
 * Holds the counters attached to a topic, filled by Gson from short JSON keys such as "cc", "qc"
 * and "nrc", and carried as a Parcelable. Several accessors are aliases: getUpCount and getUp both
 * read up, and getDownCount and getDown both read down. getCommentCount reads tcc, which is a
 * different field from comment. The case, question, video and live counts have getters only, so
 * they change only through Gson or a parcel. The parcel constructor reads seventeen ints after the
 * DataEntity data, in the order writeToParcel writes them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 具体的Topic统计实体类
 */
public class CounterEntity extends DataEntity implements Parcelable {
    @Expose
    @SerializedName("read")
    private int read;
    @Expose
    @SerializedName("follow")
    private int follow;
    @Expose
    @SerializedName("comment")
    private int comment;
    @SerializedName("up")
    private int up;
    @SerializedName("down")
    private int down;

    @SerializedName("apply")
    private int apply;
    @SerializedName("online")
    private int onlineStaffNum;
    @SerializedName("watchReplayNum")
    private int watchReplayNum;
    @SerializedName("watchNum")
    private int watchNum;

    /**
     * Starts at -1. Because Gson uses the no-argument constructor when one exists, a JSON payload
     * without "tcc" leaves it at -1, which callers can tell apart from a real count of 0.
     */
    @SerializedName("tcc")
    private int tcc = -1;
    @SerializedName("pv")
    private int pv;
    @SerializedName("cc")
    private int caseCount;
    @SerializedName("qc")
    private int questionCount;
    @SerializedName("vc")
    private int videoCount;
    @SerializedName("lc")
    private int liveCount;
    @SerializedName("like")
    private int likeCount;

    /**
     * Filled from "nrc" and also bumped locally by fadedReadPlus.
     */
    @SerializedName("nrc")
    private int fadedReadNum;

    public CounterEntity() {
    }

    /**
     * Must read in exactly writeToParcel's order; any insertion shifts every later counter. tcc is
     * read like the rest, so a -1 survives the round trip.
     */
    protected CounterEntity(Parcel in) {
        super(in);
        this.read = in.readInt();
        this.follow = in.readInt();
        this.comment = in.readInt();
        this.up = in.readInt();
        this.down = in.readInt();
        this.apply = in.readInt();
        this.onlineStaffNum = in.readInt();
        this.watchReplayNum = in.readInt();
        this.watchNum = in.readInt();
        this.tcc = in.readInt();
        this.pv = in.readInt();
        this.caseCount = in.readInt();
        this.questionCount = in.readInt();
        this.videoCount = in.readInt();
        this.liveCount = in.readInt();
        this.likeCount = in.readInt();
        this.fadedReadNum = in.readInt();
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * No setter exists for this or the next three counts.
     */
    public int getCaseCount() {
        return caseCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getLiveCount() {
        return liveCount;
    }

    /**
     * Returns tcc, not the comment field, and may therefore return -1 when no value was provided.
     */
    public int getCommentCount() {
        return tcc;
    }

    public void setCommentCount(int tcc) {
        this.tcc = tcc;
    }

    /**
     * Same field as getUp and setUp; either pair updates the one up counter.
     */
    public int getUpCount() {
        return up;
    }

    public void setUpCount(int up) {
        this.up = up;
    }

    public int getDownCount() {
        return down;
    }

    public void setDownCount(int down) {
        this.down = down;
    }

    public int getFadedReadNum() {
        return fadedReadNum;
    }

    public void setFadedReadNum(int fadedReadNum) {
        this.fadedReadNum = fadedReadNum;
    }

    /**
     * Changes only this in-memory copy; 9 becomes 10 and nothing else is updated.
     */
    public void fadedReadPlus() {
        fadedReadNum++;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public int getOnlineStaffNum() {
        return onlineStaffNum;
    }

    public void setOnlineStaffNum(int onlineStaffNum) {
        this.onlineStaffNum = onlineStaffNum;
    }

    public int getWatchReplayNum() {
        return watchReplayNum;
    }

    public void setWatchReplayNum(int watchReplayNum) {
        this.watchReplayNum = watchReplayNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    @Override
    public String toString() {
        return "CounterEntity{" +
                "read=" + read +
                ", follow=" + follow +
                ", comment=" + comment +
                ", up=" + up +
                ", down=" + down +
                ", apply=" + apply +
                ", onlineStaffNum=" + onlineStaffNum +
                ", watchReplayNum=" + watchReplayNum +
                ", watchNum=" + watchNum +
                ", tcc=" + tcc +
                ", pv=" + pv +
                ", caseCount=" + caseCount +
                ", questionCount=" + questionCount +
                ", videoCount=" + videoCount +
                ", liveCount=" + liveCount +
                ", likeCount=" + likeCount +
                ", fadedReadNum=" + fadedReadNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The DataEntity data comes first, followed by the counters in the same order as the
        // constructor's reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.read);
        dest.writeInt(this.follow);
        dest.writeInt(this.comment);
        dest.writeInt(this.up);
        dest.writeInt(this.down);
        dest.writeInt(this.apply);
        dest.writeInt(this.onlineStaffNum);
        dest.writeInt(this.watchReplayNum);
        dest.writeInt(this.watchNum);
        dest.writeInt(this.tcc);
        dest.writeInt(this.pv);
        dest.writeInt(this.caseCount);
        dest.writeInt(this.questionCount);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.liveCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.fadedReadNum);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * nulls.
     */
    public static final Creator<CounterEntity> CREATOR = new Creator<CounterEntity>() {
        @Override
        public CounterEntity createFromParcel(Parcel source) {
            return new CounterEntity(source);
        }

        @Override
        public CounterEntity[] newArray(int size) {
            return new CounterEntity[size];
        }
    };
}
