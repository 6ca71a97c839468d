/*
 * Holds the fields shared by feed items: an id, a numeric type code, a featured flag, a pinned
 * flag and a sort position. All are read from JSON and passed between components as a Parcelable
 * after the parent DataEntity's data. The int constants name raw type codes that are compared
 * directly with the type field. The nested TYPE enum maps type codes, as strings, to named
 * categories through getType.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeedBaseEntity extends DataEntity implements Parcelable {

    @SerializedName("id")
    private long id;

    /**
     * 信息流类型 feed选中数据
     */
    public static final int FEED_SELECTED = 99;
    /**
     * 信息流类型 feed病例
     */
    public static final int FEED_CASE = 1;
    /**
     * 问题信息流类型 feed问题
     */
    public static final int FEED_QUESTION = 2;
    /**
     * 用户信息流类型 feed用户
     */
    public static final int FEED_USER = 5;
    /**
     * 全文帖子信息流类型
     * feed论坛-全文帖子
     */
    public static final int FEED_COMMUNITY = 15;

    /**
     * 视频信息
     */
    public static final int FEED_VIDEO = 20;
    /**
     * 直播信息
     */
    public static final int FEED_LIVE = 22;
    /**
     * 专家推荐
     */
    public static final int FEED_RECOMMEND_EXPERTS = 24;
    /**
     * H5帖子
     */
    public static final int FEED_COMMUNITY_H5 = 25;
    /**
     * 精选信息流-推广
     */
    public static final int FEED_SELECTED_SPREAD = 26;
    /**
     * 搜索模块
     * 根据关键字搜索新闻列表
     */
    public static final int FEED_SEARCH_NEWS = 51;

    @SerializedName("type")
    protected int type;
    @SerializedName("isRec")
    protected int isRec; //是否是精华信息流内容
    @SerializedName("top")
    private int top;
    @SerializedName("sort")
    private int sortIndex;

    /**
     * Converts the int code to its decimal string and looks it up, so 1 gives FEED_TYPE_CASE.
     * Codes with no single-value entry, such as 99 or 15, fall back to FEED_TYPE_DEFAULT.
     * Multi-code entries like 2,4 are never returned this way.
     */
    public TYPE getType() {
        return TYPE.findByAbbr(String.valueOf(type));
    }

    public int getTypeInt() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 判定为选中的信息数据
     */
    public boolean isSelectedData() {
        return type == FEED_SELECTED;
    }

    /**
     * 判断是否是精选数据
     */
    public boolean isRecommend() {
        // Only a value of exactly 1 counts as featured; 0 or any other number gives false.
        return isRec == 1 ? true : false;
    }

    @Override
    public String toString() {
        return "FeedBaseEntity{" +
                "id=" + id +
                ", type=" + type +
                ", isRec=" + isRec +
                ", top=" + top +
                ", sortIndex=" + sortIndex +
                '}';
    }

    /**
     * The long id is exposed and parcelled as an int.
     */
    public int getId() {
        return (int) id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsRec() {
        return isRec == 1 ? true : false;
    }

    public void setIsRec(boolean isRec) {
        // Stored as 1 or 0 to match the integer form that getIsRec and isRecommend test.
        this.isRec = isRec ? 1 : 0;
    }

    public boolean isTop() {
        return top == 1;
    }

    public FeedBaseEntity() {
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the same order the Parcel constructor reads them: parent data, id, type,
        // isRec, top, sortIndex.
        dest.writeInt((int) this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.isRec);
        dest.writeInt(this.top);
        dest.writeInt(this.sortIndex);
    }

    protected FeedBaseEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.type = in.readInt();
        this.isRec = in.readInt();
        this.top = in.readInt();
        this.sortIndex = in.readInt();
    }

    public static final Parcelable.Creator<FeedBaseEntity> CREATOR = new Parcelable.Creator<FeedBaseEntity>() {
        @Override
        public FeedBaseEntity createFromParcel(Parcel source) {
            return new FeedBaseEntity(source);
        }

        @Override
        public FeedBaseEntity[] newArray(int size) {
            return new FeedBaseEntity[size];
        }
    };

    public enum TYPE {
        FEED_TYPE_ALL("0"),
        FEED_TYPE_CASE("1"),
        FEED_TYPE_QUESTION("2"),
        FEED_TYPE_VOTE("3"),
        FEED_TYPE_ANSWER("4"),
        /**
         * Question + Answer
         */
        FEED_TYPE_QA("2,4"),
        FEED_TYPE_DOCTOR("5"),
        FEED_TYPE_CIRCLE("6"),
        FEED_TYPE_HOSPITAL("7"),
        FEED_TYPE_POST("8"),
        FEED_TYPE_SICKROOM_POST("9"),
        FEED_TYPE_QUESTION_TITLE_POST("11"),
        /**
         * 专家版块
         */
        FEED_TYPE_EXPERT_SECTION("12"),
        /**
         * 圈子用户翻页索引
         */
        FEED_TYPE_CIRCLE_USER("13"),
        FEED_TYPE_SECTION_AND_DISEASE("14"),
        FEED_TYPE_VIDEO("20"), // 视频信息类型
        FEED_TYPE_EXTENSION("21"),
        FEED_TYPE_LIVE("22"),
        FEED_TYPE_FAKE_LIVE("23"),
        FEED_TYPE_VIDEO_AND_LIVE("20,22,23"),
        /**
         * 我的病历夹
         */
        FEED_TYPE_MEDICAL_RECORD("27"),
        FEED_TYPE_DEFAULT("default");

        String mValue;

        TYPE(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Scans the entries in declaration order and returns the first whose string equals the
         * value exactly. A null or unknown value returns FEED_TYPE_DEFAULT rather than null, so
         * callers never need a null check.
         */
        public static TYPE findByAbbr(String value) {
            for (TYPE obj : TYPE.values()) {
                if (obj.getValue().equals(value)) return obj;
            }
            return FEED_TYPE_DEFAULT;
        }
    }
}
