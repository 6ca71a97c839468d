/*
 * Models a page of feed items: a list of CommonItemEntity entries with a start offset and a more
 * flag, read by Gson from list, start and more. Each entry carries its content fields, a Counter
 * of read and comment figures, tags, nested promotion entries and linked users. Through the
 * interfaces it implements, each entry works with count changes, style resolution and exposure
 * tracking. Counts change through addCount, which gives an item its own Counter first, while
 * getCounter hands one static Counter to every item lacking one. All three classes parcel the
 * parent DataEntity's data first, then their own fields in a fixed order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.home.extra.ItemStyleResolver;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.common.track.exposure.ExposureItem;

public class SelectedItemEntity extends DataEntity implements Parcelable {
    /**
     * May be null when the JSON has no list key, and getSelectedItems returns it as is.
     */
    @SerializedName("list")
    private List<CommonItemEntity> list;
    /**
     * start and more are kept as raw ints and returned unchanged by their getters, so callers
     * interpret them themselves.
     */
    @SerializedName("start")
    private int start;
    @SerializedName("more")
    private int more;

    public List<CommonItemEntity> getSelectedItems() {
        return list;
    }

    public void setSelectedItems(List<CommonItemEntity> selectedItemEntityList) {
        this.list = selectedItemEntityList;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list comes first, then start and more, and the Parcel constructor reads in the same
        // order. A null list is read back as null by createTypedArrayList.
        dest.writeTypedList(this.list);
        dest.writeInt(this.start);
        dest.writeInt(this.more);
    }

    public SelectedItemEntity() {
    }

    private SelectedItemEntity(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(CommonItemEntity.CREATOR);
        this.start = in.readInt();
        this.more = in.readInt();
    }

    public static final Parcelable.Creator<SelectedItemEntity> CREATOR = new Parcelable.Creator<SelectedItemEntity>() {
        @Override
        public SelectedItemEntity createFromParcel(Parcel source) {
            return new SelectedItemEntity(source);
        }

        @Override
        public SelectedItemEntity[] newArray(int size) {
            return new SelectedItemEntity[size];
        }
    };

    /**
     * Holds the count figures for one item. Gson fills five ints from read, comment, follow, pv
     * and tcc. addCommentCount and getComment work on the tcc value, while addReadCount and
     * getRead work on read.
     */
    public static class Counter extends DataEntity implements Parcelable {
        /** 阅读数 */
        @SerializedName("read")
        private int read;
        /** 评论数 */
        @SerializedName("comment")
        private int comment;
        /** 收藏数*/
        @SerializedName("follow")
        private int follow;


        @SerializedName("pv")
        private int pageViews;

        @SerializedName("tcc")
        private int commentCount;


        /**
         * Adds rather than sets, so a negative count lowers the total. With commentCount at 5,
         * addCommentCount(2) leaves 7.
         */
        public void addCommentCount(int commentCount) {
            this.commentCount += commentCount;
        }
        public void addReadCount(int readCount) {
            this.read += readCount;
        }

        /**
         * Returns the tcc value, the one addCommentCount changes, not the comment field.
         */
        public int getComment() {
            return commentCount;
        }

        public int getRead() {
            return read;
        }

        @Override
        public String toString() {
            return "Counter{" +
                    "read=" + read +
                    ", comment=" + comment +
                    ", follow=" + follow +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes parent data, then read, comment, follow, commentCount and pageViews. The
            // private constructor reads them back in exactly this order, so a field added on one
            // side must be added at the same spot on the other.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.read);
            dest.writeInt(this.comment);
            dest.writeInt(this.follow);
            dest.writeInt(this.commentCount);
            dest.writeInt(this.pageViews);
        }

        public Counter() {
        }

        private Counter(Parcel in) {
            super(in);
            this.read = in.readInt();
            this.comment = in.readInt();
            this.follow = in.readInt();
            this.commentCount = in.readInt();
            this.pageViews = in.readInt();
        }

        public static final Parcelable.Creator<Counter> CREATOR = new Parcelable.Creator<Counter>() {
            @Override
            public Counter createFromParcel(Parcel source) {
                return new Counter(source);
            }

            @Override
            public Counter[] newArray(int size) {
                return new Counter[size];
            }
        };
    }

    /**
     * One feed entry. Its type code drives the item type from HomeSelectUtil, the exposure count
     * name, and whether exposure counting is skipped. Its style is handed to ItemStyleResolver
     * through getServerStyle.
     */
    public static class CommonItemEntity extends DataEntity implements Parcelable, CountChangeManager.CountableItem, ItemStyleResolver.ServerStyled, ExposureItem {
        @SerializedName("isImmStart")
        private int isImmStart;
        /** 唯一ID */
        @SerializedName("id")
        private int id;
        /** 内容类型 */
        @SerializedName("type")
        private int type;
        /** 样式 */
        @SerializedName("style")
        private int style;
        /** 标题 */
        @SerializedName("title")
        private String title;
        /** 描述 */
        @SerializedName("description")
        private String description;
        /** 封面 */
        @SerializedName("coverUrl")
        private String coverUrl;
        /** 目标URL */
        @SerializedName("jumpUrl")
        private String jumpUrl;
        /** 开始时间 */
        @SerializedName("startTime")
        private long startTime;
        /** 结束时间 */
        @SerializedName("endTime")
        private long endTime;
        /**直播时长*/
        @SerializedName("duration")
        private int duration;
        /** 直播距离的倒计时*/
        @SerializedName("countdown")
        private long countdown;
        /**直播状态*/
        @SerializedName("status")
        private int status;
        /** 标签 */
        @SerializedName("label")
        private String label;

        /** 是否颠覆性成果  */
        @SerializedName("third")
        private int isThird;

        @SerializedName("user")
        private UserDetailEntity user;

        /**
         * A single Counter shared by every CommonItemEntity that has no counter of its own.
         * getCounter returns it so callers need no null check, and any change made through that
         * reference is seen by all such items.
         */
        private static final Counter sCounter = new Counter();

        /** 计数器 */
        @SerializedName("counter")
        private Counter counter;

        /** 标签 */
        @SerializedName("tagList")
        private List<SubscribedEntity.SubscribeItem> tagList;

        /** 推广实体列表 */
        @SerializedName("promotions")
        private List<CommonItemEntity> mSpreadList;

        //直播&视频关联专家
        @SerializedName("users")
        private List<UserDetailEntity> recommendExperts;

        /**
         * Only 1 means essence in isEssence; isThird follows the same rule.
         */
        @SerializedName("isEssence")
        private int isEssence;

        public List<UserDetailEntity> getRecommendExperts() {
            return recommendExperts;
        }

        public boolean isEssence() {
            return isEssence == 1;
        }

        public boolean isThird() {
            return isThird ==1;
        }

        /** 立即开播：isImmStart 为 2 */
        public boolean isLiveRightNow() {
            return isImmStart==2;
        }

        public int getDuration() {
            return duration;
        }

        public int getStatus() {
            return status;
        }

        public long getCountdown() {
            return countdown;
        }


        /**
         * Type 1 adds to the comment count and type 2 adds to the read count. Any other type is
         * ignored. An item without its own counter first gets a new one, so the shared fallback
         * is never changed.
         */
        @Override
        public void addCount(int type, int count) {
            // The counter is created even for a type the switch then ignores. For example,
            // addCount(7, 1) on an item without a counter leaves it with an all-zero Counter, and
            // hasCounter becomes true.
            if (counter == null) {
                counter = new Counter();
            }
            // Example: with read at 10, addCount(2, 3) calls addReadCount(3) and read becomes 13,
            // while addCount(1, 3) would add 3 to the tcc value instead.
            switch (type) {
                case 1:
                    getCounter().addCommentCount(count);
                    break;
                case 2:
                    getCounter().addReadCount(count);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public int getItemType() {
            // The mapping from the server type code is left to HomeSelectUtil; this class does not
            // store the result.
            return HomeSelectUtil.toItemType(getType());
        }

        public int getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String getCoverUrl() {
            return coverUrl;
        }


        @Override
        public int getServerStyle() {
            return style;
        }

        public String getDescription() {
            return description;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getLabel() {
            return label;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public UserDetailEntity getUser() {
            return user;
        }

        /**
         * Distinguishes an item that has its own Counter from one that getCounter would serve the
         * shared fallback to.
         */
        public boolean hasCounter() {
            return counter != null;
        }

        public Counter getCounter() {
            return counter != null ? counter : sCounter;
        }

        public List<SubscribedEntity.SubscribeItem> getTagList() {
            // On the first call with no list from JSON or a Parcel, this creates and stores an
            // empty list. The result is therefore never null, and items added to it stay with this
            // entity.
            if (tagList == null) {
                tagList = new ArrayList<>();
            }
            return tagList;
        }

        public int getType() {
            return type;
        }

        public List<CommonItemEntity> getSpreadList() {
            return mSpreadList;
        }

        @Override
        public String toString() {
            return "SelectedItemData{" +
                    "id=" + id +
                    ", style=" + style +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", label='" + label + '\'' +
                    ", user=" + user +
                    ", counter=" + counter +
                    ", tagList=" + tagList +
                    ", duration=" + duration +
                    ", countdown=" + countdown +
                    ", status=" + status +
                    ", isImmStart=" + isImmStart +
                    ", isThird=" + isThird +
                    ", mSpreadList=" + mSpreadList +
                    "} " + super.toString();
        }

        public CommonItemEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // From here to the end, the order is the contract with the private Parcel constructor
            // below: parent data, the scalar fields, user, counter, the three lists, then
            // isEssence and isImmStart last.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeInt(this.style);
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.coverUrl);
            dest.writeString(this.jumpUrl);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeInt(this.duration);
            dest.writeLong(this.countdown);
            dest.writeInt(this.status);
            dest.writeString(this.label);
            dest.writeInt(this.isThird);
            // writeParcelable stores the class name with the data, so user and counter may each be
            // null and come back null.
            dest.writeParcelable(this.user, 0);
            dest.writeParcelable(this.counter, 0);
            dest.writeTypedList(this.tagList);
            // Promotion entries are CommonItemEntity objects too, so each one is written by this
            // same method, recursively.
            dest.writeTypedList(this.mSpreadList);
            dest.writeTypedList(this.recommendExperts);
            dest.writeInt(this.isEssence);
            dest.writeInt(this.isImmStart);
        }

        private CommonItemEntity(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.type = in.readInt();
            this.style = in.readInt();
            this.title = in.readString();
            this.description = in.readString();
            this.coverUrl = in.readString();
            this.jumpUrl = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.duration = in.readInt();
            this.countdown = in.readLong();
            this.status = in.readInt();
            this.label = in.readString();
            this.isThird = in.readInt();
            this.user = in.readParcelable(UserDetailEntity.class.getClassLoader());
            // A counter that was null when written comes back null here, so after a round trip
            // getCounter still falls back to the shared instance.
            this.counter = in.readParcelable(Counter.class.getClassLoader());
            this.tagList = in.createTypedArrayList(SubscribedEntity.SubscribeItem.CREATOR);
            // This class's own CREATOR rebuilds the nested promotion entries, and a null list
            // stays null.
            this.mSpreadList = in.createTypedArrayList(CREATOR);
            this.recommendExperts = in.createTypedArrayList(UserDetailEntity.CREATOR);
            this.isEssence = in.readInt();
            this.isImmStart = in.readInt();
        }

        public static final Parcelable.Creator<CommonItemEntity> CREATOR = new Parcelable.Creator<CommonItemEntity>() {
            @Override
            public CommonItemEntity createFromParcel(Parcel source) {
                return new CommonItemEntity(source);
            }

            @Override
            public CommonItemEntity[] newArray(int size) {
                return new CommonItemEntity[size];
            }
        };

        @Override
        public int getExposureId() {
            return id;
        }

        @Override
        public String getExposureCountName() {
            // For items that shouldIgnoreCount lets through, the name comes either from one of the
            // four fixed types or from a non-null jumpUrl.
            return getCountName(getType(), getJumpUrl());
        }

        @Override
        public boolean shouldIgnoreCount() {
            // Types 24 and 26 are never counted, and types 1, 2, 20 and 22 always are. Any other
            // type is counted only when it has a jumpUrl. Example: type 30 with a null jumpUrl
            // returns true, so it is skipped.
            switch (type) {
                case 24:
                case 26:
                    return true;
                case 1:
                case 2:
                case 20:
                case 22:
                    return false;
            }

            return jumpUrl ==null;
        }

        /**
         * Maps the four fixed types to their names. For every other type, the name is whatever
         * HomeSelectUtil.toH5Path derives from the jumpUrl, which is passed even when null.
         * Example: type 20 gives video regardless of jumpUrl.
         */
        public static String getCountName(int type, String jumpUrl) {
            String countName;
            switch (type) {
                case 1:
                    countName = "casem";
                    break;
                case 2:
                    countName = "question";
                    break;
                case 20:
                    countName = "video";
                    break;
                case 22:
                    countName = "live";
                    break;
                default:
                    countName = HomeSelectUtil.toH5Path(jumpUrl);
                    break;
            }
            return countName;
        }
    }
}
