/*
 * Carries a points summary: total points, days of consecutive sign-in, a reminder flag, two lists
 * of FeTaskEntity, a week of FeTimeEntity and a local isMoreVisible flag. Gson fills the annotated
 * fields. The parcel code writes the DataEntity part, then each field in a fixed order that the
 * Parcel constructor repeats on read.
 */
package net.milalio.milalio.entity.fentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;

public class FeatherEntity extends DataEntity {
    //总共的积分
    @SerializedName("integral")
    private long  integral;

    //是否显示更多
    private boolean isMoreVisible;

    //连续签到的天数
    @SerializedName("continuityLoginCount")
    private int  continuityLoginCount;

    //是否提醒，1为是
    @SerializedName("isRemind")
    private int  isRemind;

    //收入
    @SerializedName("integralList")
    private List<FeTaskEntity>  integralList;

    //任务
    @SerializedName("taskList")
    private List<FeTaskEntity>  taskList;

    //一周的记录
    @SerializedName("week")
    private List<FeTimeEntity>  week;


    public FeatherEntity() {
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other number gives false. The getter returns a
     * boolean while the setter takes the raw int.
     */
    public boolean getIsRemind() {
        return isRemind == 1;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getContinuityLoginCount() {
        return continuityLoginCount;
    }

    public void setContinuityLoginCount(int continuityLoginCount) {
        this.continuityLoginCount = continuityLoginCount;
    }

    public List<FeTaskEntity> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<FeTaskEntity> integralList) {
        this.integralList = integralList;
    }

    public List<FeTaskEntity> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<FeTaskEntity> taskList) {
        this.taskList = taskList;
    }

    public List<FeTimeEntity> getWeek() {
        return week;
    }

    public void setWeek(List<FeTimeEntity> week) {
        this.week = week;
    }

    public boolean isMoreVisible() {
        return isMoreVisible;
    }

    public void setMoreVisible(boolean moreVisible) {
        isMoreVisible = moreVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.integral);
        // The raw int is written, not the boolean from getIsRemind, so values other than 1 survive
        // the round trip.
        dest.writeInt(this.isRemind);
        dest.writeInt(this.continuityLoginCount);
        // Each list is written without element class names, so the reader needs the matching
        // CREATOR: FeTaskEntity for the first two lists and FeTimeEntity for the week.
        dest.writeTypedList(this.integralList);
        dest.writeTypedList(this.taskList);
        dest.writeTypedList(this.week);
        // The flag is packed as byte 1 or 0 and written last. The constructor reads it last too
        // and treats any nonzero byte as true.
        dest.writeByte(this.isMoreVisible ? (byte) 1 : (byte) 0);
    }

    protected FeatherEntity(Parcel in) {
        super(in);
        this.integral = in.readLong();
        this.isRemind = in.readInt();
        this.continuityLoginCount = in.readInt();
        // A null list written by writeTypedList is read back as null, not as an empty list.
        this.integralList = in.createTypedArrayList(FeTaskEntity.CREATOR);
        this.taskList = in.createTypedArrayList(FeTaskEntity.CREATOR);
        this.week = in.createTypedArrayList(FeTimeEntity.CREATOR);
        this.isMoreVisible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FeatherEntity> CREATOR = new Parcelable.Creator<FeatherEntity>() {
        @Override
        public FeatherEntity createFromParcel(Parcel source) {
            return new FeatherEntity(source);
        }

        @Override
        public FeatherEntity[] newArray(int size) {
            return new FeatherEntity[size];
        }
    };
}
