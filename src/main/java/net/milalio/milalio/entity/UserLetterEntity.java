/*
 * Derives an index letter and a full pinyin sort key from the user's name, orders contacts by
 * them, and carries selection and group-role flags across a Parcel. getLetter recomputes both
 * letter and fullLetter on every call, and compare reads fullLetter, so compareTo calls getLetter
 * first to refresh the key. The pinyin search helper is not parceled; setName, the Parcel
 * constructor and getLetter each rebuild it from the current name. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import net.milalio.milalio.utils.PinyinConverter;
import net.milalio.milalio.utils.PinyinSorter;

public class UserLetterEntity extends UserDetailEntity implements Comparable<UserLetterEntity>, PinyinSorter.PinyinSearchable {
    private String letter; //字母

    public String getLetter() {
        // Rebuilds the search helper from the current name on every call, so a name changed
        // through a path other than setName is still picked up here.
        ensureSearchHelper();
        // Only the first eight chars of the name feed the pinyin key (see getSortName).
        String fullPinyin = PinyinConverter.toPinyinString(getSortName());
        // With no pinyin the letter becomes "#" and fullLetter keeps whatever value it had before.
        if (TextUtils.isEmpty(fullPinyin)) {
            setLetter("#");
            return letter;
        }
        setFullLetter(fullPinyin);
        // Takes the first char of the pinyin and upper-cases it with the device locale, e.g.
        // "zhangsan" gives "Z".
        String firstPinyin = fullPinyin.substring(0, 1).toUpperCase(Locale.getDefault());
        // Only ASCII A to Z counts as an index letter; a leading digit or symbol such as "3" falls
        // back to "#".
        if (firstPinyin.matches("[A-Z]")) {
            setLetter(firstPinyin);
        } else {
            setLetter("#");
        }
        return letter;
    }

    /**
     * 获取排序姓名
     *
     * @return 原名或截取前8位
     */
    private String getSortName() {
        // Names longer than eight chars are cut, e.g. a ten-char name keeps its first eight, so
        // two names that share those eight chars get the same key.
        return getName().length() > 8 ? getName().substring(0, 8) : getName();
    }

    public int getSelectTag() {
        return selectTag;
    }

    public void setSelectTag(int selectTag) {
        this.selectTag = selectTag;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    private String fullLetter;//字母用于排序
    private int selectTag;
    private boolean isSelect;//是否被选择
    private boolean isUnClick;//是否不可点击
    private boolean isGroupManager;//是否是群主或管理员

    public String getFullLetter() {
        return TextUtils.isEmpty(fullLetter) ? "" : fullLetter;
    }

    public void setFullLetter(String fullLetter) {
        this.fullLetter = fullLetter;
    }

    public UserLetterEntity() {
    }
    @Override
    public void setName(String name) {
        super.setName(name);
        if(!TextUtils.isEmpty(name)){
            mHelper = PinyinSorter.createSearchHelper(name);
        }

    }

    @Override
    public int compareTo(UserLetterEntity that) {
        // Equal letters go straight to the char-by-char comparison of the full pinyin.
        if (this.getLetter().equals(that.getLetter())) {
            return compare(that);
        } else if (this.getLetter().equals("@") ||
                that.getLetter().equals("#")) {
            // "#" sorts after every other letter, e.g. "B" against "#" returns -1 here.
            return -1;
        } else if (this.getLetter().equals("#") ||
                that.getLetter().equals("@")) {
            return 1;
        } else {
            return compare(that);
        }
    }

    /**
     * Assumes getLetter has just refreshed fullLetter on both sides, which compareTo guarantees by
     * calling it first.
     */
    private int compare(UserLetterEntity that) {
        if (this.getLetter().compareTo(that.getLetter()) == 0) {
            int length1 = this.getFullLetter().length();
            int length2 = that.getFullLetter().length();
            // Only the common prefix is compared, so "zhang" and "zhangsan" compare as 0 when
            // every shared char matches.
            int shortestLength = length1 > length2 ? length2 : length1;

            for (int i = 0; i < shortestLength; i++) {

                String thatStr = that.getFullLetter().substring(i, i + 1);
                String thisStr = this.getFullLetter().substring(i, i + 1);
                if (thisStr.compareTo(thatStr) != 0) {
                    return thisStr.compareTo(thatStr);
                }
            }

            return 0;

        } else {
            // Different letters fall back to plain string order, e.g. "A" against "C" is negative.
            return this.getLetter().compareTo(that.getLetter());
        }
    }

    @Override
    public String toString() {
        return "UserLetterEntity{" +
                "letter='" + letter + '\'' +
                ", fullLetter='" + fullLetter + "}";
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isUnClick() {
        return isUnClick;
    }

    public void setIsUnClick(boolean isUnClick) {
        this.isUnClick = isUnClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then this class's fields; the Parcel constructor reads them back
        // in the same sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.letter);
        dest.writeString(this.fullLetter);
        dest.writeInt(this.selectTag);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnClick ? (byte) 1 : (byte) 0);
        dest.writeByte(isGroupManager? (byte) 1 : (byte) 0);
    }

    protected UserLetterEntity(Parcel in) {
        super(in);
        this.letter = in.readString();
        this.fullLetter = in.readString();
        this.selectTag = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.isUnClick = in.readByte() != 0;
        this.isGroupManager = in.readByte() != 0;
        // The search helper is not written to the Parcel, so it is recreated from the restored
        // name.
        if(!TextUtils.isEmpty(getName())){
            mHelper = PinyinSorter.createSearchHelper(getName());
        }
    }

    public static final Parcelable.Creator<UserLetterEntity> CREATOR = new Parcelable.Creator<UserLetterEntity>() {
        @Override
        public UserLetterEntity createFromParcel(Parcel source) {
            return new UserLetterEntity(source);
        }

        @Override
        public UserLetterEntity[] newArray(int size) {
            return new UserLetterEntity[size];
        }
    };

    public boolean isGroupManager() {
        return isGroupManager;
    }

    public void setIsGroupManager(boolean isGroupManager) {
        this.isGroupManager = isGroupManager;
    }
    /**
     * Stays null until a non-empty name has been set or read.
     */
    private PinyinSorter.PinyinSearchHelper mHelper;
    @Override
    public PinyinSorter.PinyinSearchHelper getPinyinSearchHelper() {
        return mHelper;
    }
    public void ensureSearchHelper(){
        if(!TextUtils.isEmpty(getName())){
            mHelper = PinyinSorter.createSearchHelper(getName());
        }

    }
    @Override
    public boolean equals(Object o) {
        // Equality is left to the base class, so two entries can compare as 0 in compareTo without
        // being equal.
        return super.equals(o);
    }
}
