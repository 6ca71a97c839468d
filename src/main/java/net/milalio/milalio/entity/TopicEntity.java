/*
 * Represents a topic tag that Gson fills from JSON, including nested topics under childList and
 * secondEntryList, plus local state such as selection, use count and a main-topic flag that have
 * no JSON name. Two topics are equal when id and name match, so List.contains or indexOf on topics
 * ignores selection and nested data. The same state travels through Android Parcels: fields are
 * written after the parent DataEntity's data and read back in the same order, recursing into
 * nested topics through CREATOR.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.home.extra.TextProvider;

public class TopicEntity extends DataEntity implements Parcelable, ISelectable, Cloneable, TextProvider {

    @Expose
    @SerializedName("id")
    private int topicId;
    @Expose
    @SerializedName("name")
    private String topicName;
    @SerializedName("avatar")
    private String imgUrl;
    /**
     * Nested topics from the "childList" key; getChildren never hands out null because it stores
     * an empty list on demand.
     */
    @SerializedName("childList")
    private ArrayList<TopicEntity> children;
    @SerializedName("type")
    private int type;
    @SerializedName("tagType")
    private int tagType;
    @Expose(serialize = false, deserialize = false)
    @SerializedName("intr")
    private String introduction;
    @SerializedName("secondEntryList")
    private ArrayList<TopicEntity> secondEntryList;
    /**
     * Gson reads this from either the "parentId=0" key or the "parentId" key, and writes it under
     * "parentId=0", the primary name.
     */
    @SerializedName(value = "parentId=0", alternate = {"parentId"})
    private int parentId;
    @SerializedName("isJump")
    private int isJump;
    private boolean isSelect;//是否被选中
    private int selectNum;//话题使用次数
    private boolean isMainTopic;
    @SerializedName("highlight")
    private List<String> highlights;
    @SerializedName("avatarChange")
    private String avatarChange;
    @SerializedName("subSectionList")
    List<SubSectionEntity> subSections;

    @SerializedName("counter")
    CounterEntity counter;

    public CounterEntity getCounter() {
        return counter;
    }

    /**
     * True only when the stored value is exactly 1; 0 or any other code gives false.
     */
    public boolean isJump() {
        return isJump == 1;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }

    public String getAvatarChange() {
        return avatarChange;
    }

    public List<SubSectionEntity> getSubSections() {
        return subSections;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Creates and stores an empty list on first call when none was parsed or set, so elements
     * added to the returned list stay on this entity.
     */
    public ArrayList<TopicEntity> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setChildren(ArrayList<TopicEntity> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isMainTopic() {
        return isMainTopic;
    }

    public void setMainTopic(boolean mainTopic) {
        isMainTopic = mainTopic;
    }

    /**
     * Unlike getChildren, this may return null when the JSON had no "secondEntryList".
     */
    public ArrayList<TopicEntity> getSecondEntryList() {
        return secondEntryList;
    }

    public void setSecondEntryList(ArrayList<TopicEntity> secondEntryList) {
        this.secondEntryList = secondEntryList;
    }

    /**
     * Leaves all other fields at their defaults, so children, subSections, highlights and counter
     * start null.
     */
    public TopicEntity(int topicId, String topicName, ArrayList<TopicEntity> secondEntryList, boolean isMainTopic) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.secondEntryList = secondEntryList;
        this.isMainTopic = isMainTopic;
    }

    public TopicEntity() {
    }

    @Override
    public String getText() {
        // Maps a null name to an empty string so text consumers always get a non-null value.
        return topicName == null ? "" : topicName;
    }

    /**
     * Identity is topicId plus topicName only; the exact-class check makes a subclass instance
     * unequal even with the same id and name. Example: two topics with id 5 and name "A" are equal
     * even if one is selected and has children.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicEntity that = (TopicEntity) o;

        if (topicId != that.topicId) return false;
        return topicName != null ? topicName.equals(that.topicName) : that.topicName == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so equal topics hash alike; for id 5 and a null name
        // the result is 31 * 5 + 0 = 155.
        int result = topicId;
        result = 31 * result + (topicName != null ? topicName.hashCode() : 0);
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * When super.clone() reaches Object.clone the copy is field by field, so the clone shares the
     * same children, secondEntryList, highlights, subSections and counter objects. If
     * CloneNotSupportedException is thrown, the stack trace is printed and null is returned.
     */
    @Override
    public TopicEntity clone() {
        TopicEntity cloneTopicEntity = null;
        try {
            cloneTopicEntity = (TopicEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneTopicEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is a contract with the Parcel constructor, after super's data. highlights is
        // not written, so an entity rebuilt from a Parcel has null highlights.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.topicId);
        dest.writeString(this.topicName);
        dest.writeString(this.imgUrl);
        // A null list is written as a marker and comes back null from createTypedArrayList, so the
        // null-versus-empty distinction survives.
        dest.writeTypedList(this.children);
        dest.writeInt(this.type);
        dest.writeInt(this.tagType);
        dest.writeString(this.introduction);
        dest.writeTypedList(this.secondEntryList);
        dest.writeInt(this.parentId);
        dest.writeInt(this.isJump);
        // Booleans travel as one byte, 1 or 0, and are read back as "not zero".
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.selectNum);
        dest.writeByte(this.isMainTopic ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatarChange);
        dest.writeTypedList(this.subSections);
        // writeParcelable records the object's class, so the read side needs CounterEntity's class
        // loader to rebuild it; a null counter is carried as null.
        dest.writeParcelable(this.counter, flags);
    }

    /**
     * Reads mirror writeToParcel one to one; super(in) must run first because the parent's data
     * sits at the front of the Parcel.
     */
    protected TopicEntity(Parcel in) {
        super(in);
        this.topicId = in.readInt();
        this.topicName = in.readString();
        this.imgUrl = in.readString();
        // Nested topics are rebuilt with this same CREATOR, so a tree of topics is restored
        // recursively.
        this.children = in.createTypedArrayList(TopicEntity.CREATOR);
        this.type = in.readInt();
        this.tagType = in.readInt();
        this.introduction = in.readString();
        this.secondEntryList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.parentId = in.readInt();
        this.isJump = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.selectNum = in.readInt();
        this.isMainTopic = in.readByte() != 0;
        this.avatarChange = in.readString();
        this.subSections = in.createTypedArrayList(SubSectionEntity.CREATOR);
        this.counter = in.readParcelable(CounterEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicEntity> CREATOR = new Parcelable.Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel source) {
            return new TopicEntity(source);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TopicEntity{" +
                "topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", children=" + children +
                ", type=" + type +
                ", tagType=" + tagType +
                ", introduction='" + introduction + '\'' +
                ", secondEntryList=" + secondEntryList +
                ", parentId=" + parentId +
                ", isJump=" + isJump +
                ", isSelect=" + isSelect +
                ", selectNum=" + selectNum +
                ", isMainTopic=" + isMainTopic +
                ", avatarChange='" + avatarChange + '\'' +
                ", subSections=" + subSections +
                ", counter=" + counter +
                '}';
    }
}
