/*
 * Holds a reward summary (a count, a float total and a list of Reward records) parsed from JSON
 * through Gson @SerializedName keys and passed between Android components as a Parcelable. Both
 * this class and the nested Reward write the parent DataEntity state first through super, then
 * their own fields. Their Parcel constructors read the values back in that exact order. The float
 * amounts are kept as parsed and only cut down to int in the getters.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * desc   : 赞赏记录实体
 */

public class AdmirationEntity extends DataEntity {

    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("totalAmounts")
    private float totalAmounts;
    @SerializedName("rewardList")
    private List<Reward> mRewardList;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Truncates toward zero rather than rounding: a stored 99.9 returns 99, and -0.5 returns 0.
     */
    public int getTotalAmount() {
        return (int) totalAmounts;
    }

    public List<Reward> getRewardList() {
        return mRewardList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.totalCount);
        dest.writeFloat(this.totalAmounts);
        // writeTypedList records a length of -1 for a null list, so createTypedArrayList in the
        // constructor yields null again rather than an empty list.
        dest.writeTypedList(this.mRewardList);
    }

    public AdmirationEntity() {
    }

    /**
     * Reads must mirror writeToParcel value by value: super first, then int, float and typed list;
     * swapping any two corrupts every later value.
     */
    protected AdmirationEntity(Parcel in) {
        super(in);
        this.totalCount = in.readInt();
        this.totalAmounts = in.readFloat();
        this.mRewardList = in.createTypedArrayList(Reward.CREATOR);
    }

    public static final Parcelable.Creator<AdmirationEntity> CREATOR = new Parcelable.Creator<AdmirationEntity>() {
        @Override
        public AdmirationEntity createFromParcel(Parcel source) {
            return new AdmirationEntity(source);
        }

        @Override
        public AdmirationEntity[] newArray(int size) {
            return new AdmirationEntity[size];
        }
    };

    /**
     * One reward record; being a static nested class, Gson and its own CREATOR can build it
     * without an outer AdmirationEntity instance.
     */
    public static class Reward extends DataEntity {

        @SerializedName("id")
        private int id;
        @SerializedName("userId")
        private long userId;
        @SerializedName("name")
        private String name;
        @SerializedName("amounts")
        private float amounts;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("hospital")
        private String hospital;
        @SerializedName("insertTime")
        private long insertTime;
        @SerializedName("anon")
        private int anonymous;
        @SerializedName("jumpUrl")
        private String jumpUrl;

        public boolean isAnonymous() {
            // Only the raw value 2 counts as anonymous; 0, 1 and every other value return false.
            return anonymous == 2;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getId() {
            return id;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public String getName() {
            return name;
        }

        public long getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Truncates the same way getTotalAmount does: 5.75 returns 5.
         */
        public int getAmounts() {
            return (int) amounts;
        }

        public String getHospital() {
            return hospital;
        }

        public Reward() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeLong(this.userId);
            dest.writeString(this.name);
            dest.writeFloat(this.amounts);
            dest.writeString(this.avatar);
            dest.writeString(this.hospital);
            dest.writeLong(this.insertTime);
            dest.writeInt(this.anonymous);
            dest.writeString(this.jumpUrl);
        }

        /**
         * Nine reads after super, in the same order and types as writeToParcel; reading a long
         * where an int was written would shift every later field.
         */
        protected Reward(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.userId = in.readLong();
            this.name = in.readString();
            this.amounts = in.readFloat();
            this.avatar = in.readString();
            this.hospital = in.readString();
            this.insertTime = in.readLong();
            this.anonymous = in.readInt();
            this.jumpUrl = in.readString();
        }

        public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
            @Override
            public Reward createFromParcel(Parcel source) {
                return new Reward(source);
            }

            @Override
            public Reward[] newArray(int size) {
                return new Reward[size];
            }
        };
    }
}
