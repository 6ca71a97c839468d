/*
 * Holds everything a home or search list row draws: ids and type codes, texts, the image,
 * counters, live-stream timing, author details, highlight and label info, and the untyped source
 * object. Setters fill the row and the list reads it back. Through
 * CountChangeManager.CountableItem, addCount changes comment or read totals in place, and
 * getLeftTime hands liveCountDownTime to a countdown adapter. A bit set in itemFlags records extra
 * markers, and selected is transient list state. The two nested classes carry the texts to
 * highlight with a rule, and a label with its own colours.
 */
package net.milalio.milalio.entity;

import android.text.TextUtils;

import com.heaven7.android.adapter.countdown.ILeftTimeGetter;
import java.util.List;

import net.milalio.milalio.businese.home.extra.CountChangeManager;

/**
 * One row of the home and search lists, built from a feed item (HomeSelectUtil): what the row shows, its style and type, and the feed it came from.
 */
public class WrapSelectedItem implements CountChangeManager.CountableItem, ILeftTimeGetter {
    private int id;
    private int type;
    private int itemType;
    private int itemStyle;
    private String title;
    private String desc;
    private String imageUrl;
    /**
     * The setter stores the caller's list reference as it is, so later changes to that list show
     * up in this row.
     */
    private List<String> diseases;
    private int commentCount;
    private int readCount;
    /**
     * hasCounter is written by setHasCounter and read by hasCounter(), which has no is prefix. It
     * is separate from enableCount, which has its own accessors.
     */
    private boolean hasCounter;
    private boolean enableCount;
    private boolean common;
    private String jumpUrl;
    private String jumpUrlOfUser;
    private String label;
    private int duration;
    private long liveCountDownTime;
    private int liveState;
    private String liveTime;
    private boolean liveRightNow;
    private String hash;
    private long userId;
    private String username;
    private String headIconUrl;
    private int userType;
    private int userSex;
    private String hospital;
    private String department;
    private String doctorLevel;
    private String address;
    /**
     * Keeps the source object untyped, so callers must cast it back to the type the row was built
     * from.
     */
    private Object srcData;
    private HighLightInfo highLightInfo;
    private ParticularLabelInfo particularLabelInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<String> diseases) {
        this.diseases = diseases;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setHasCounter(boolean hasCounter) {
        this.hasCounter = hasCounter;
    }

    public boolean isEnableCount() {
        return enableCount;
    }

    public void setEnableCount(boolean enableCount) {
        this.enableCount = enableCount;
    }

    public boolean isCommon() {
        return common;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpUrlOfUser() {
        return jumpUrlOfUser;
    }

    public void setJumpUrlOfUser(String jumpUrlOfUser) {
        this.jumpUrlOfUser = jumpUrlOfUser;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getLiveCountDownTime() {
        return liveCountDownTime;
    }

    public void setLiveCountDownTime(long liveCountDownTime) {
        this.liveCountDownTime = liveCountDownTime;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public boolean isLiveRightNow() {
        return liveRightNow;
    }

    public void setLiveRightNow(boolean liveRightNow) {
        this.liveRightNow = liveRightNow;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getSrcData() {
        return srcData;
    }

    public void setSrcData(Object srcData) {
        this.srcData = srcData;
    }

    public HighLightInfo getHighLightInfo() {
        return highLightInfo;
    }

    public void setHighLightInfo(HighLightInfo highLightInfo) {
        this.highLightInfo = highLightInfo;
    }

    public ParticularLabelInfo getParticularLabelInfo() {
        return particularLabelInfo;
    }

    public void setParticularLabelInfo(ParticularLabelInfo particularLabelInfo) {
        this.particularLabelInfo = particularLabelInfo;
    }

    /**
     * These five booleans use setters named setIsX and getters named isX, for example setIsEssence
     * and isEssence.
     */
    private boolean isEssence;
    private boolean isRecommend;
    private boolean isThird;
    private boolean isAdmin;
    private boolean isPopularDoctor;
    /**
     * A bit set: addItemFlag ORs bits in and hasItemFlag tests them. No method in this class
     * clears a bit.
     */
    private int itemFlags;
    /**
     * Marked transient, so Java serialization and serializers that honour the modifier skip it.
     * Selection starts false.
     */
    private transient boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Count type 1 adds comments, 2 adds reads (see CountChangeManager).
     */
    @Override
    public void addCount(int countType, int count) {
        // Counts are added, so a negative count lowers the total, and any type other than 1 or 2
        // is ignored. For example, with commentCount 4, addCount(1, 3) gives 7.
        if (countType == 1) {
            commentCount += count;
        } else if (countType == 2) {
            readCount += count;
        }
    }

    @Override
    public long getLeftTime() {
        // The countdown adapter reads liveCountDownTime unchanged, in whatever unit the setter was
        // given.
        return liveCountDownTime;
    }

    public boolean hasCounter() {
        return hasCounter;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public void setIsEssence(boolean isEssence) {
        this.isEssence = isEssence;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setIsThird(boolean isThird) {
        this.isThird = isThird;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isPopularDoctor() {
        return isPopularDoctor;
    }

    public void setIsPopularDoctor(boolean isPopularDoctor) {
        this.isPopularDoctor = isPopularDoctor;
    }

    public void addItemFlag(int flag) {
        // ORs the flag in, so adding the same flag twice changes nothing, and several bits can be
        // added in one call.
        itemFlags |= flag;
    }

    public boolean hasItemFlag(int flag) {
        // True only when every bit of flag is set. For example, with itemFlags 5 (binary 101),
        // hasItemFlag(4) is true, but hasItemFlag(6) is false because the bit for 2 is missing.
        // hasItemFlag(0) is always true.
        return (itemFlags & flag) == flag;
    }

    /**
     * User type 2 is an organisation (agency), which shows its address in place of a hospital.
     */
    public boolean isOrganizeUser() {
        return userType == 2;
    }

    /**
     * The content rows built from a feed's server style (item styles 3 to 7).
     */
    public boolean isMainStyle() {
        // The range is inclusive: styles 3, 4, 5, 6 and 7 return true, while 2 and 8 return false.
        return itemStyle >= 3 && itemStyle <= 7;
    }

    public boolean hasImage() {
        // TextUtils.isEmpty treats both null and the empty string as no image.
        return !TextUtils.isEmpty(imageUrl);
    }

    /**
     * The middle and big image getters both return the same imageUrl as getImageUrl.
     */
    public String getMiddleImageUrl() {
        return imageUrl;
    }

    public String getBigImageUrl() {
        return imageUrl;
    }

    /**
     * The texts to highlight in the row and the highlight rule that applies to it.
     */
    public static class HighLightInfo {
        public List<String> texts;
        /**
         * The constructor does not set rule, so it stays 0 until assigned. texts is stored as the
         * given reference.
         */
        public int rule;

        public HighLightInfo(List<String> texts) {
            this.texts = texts;
        }
    }

    /**
     * A label drawn with its own colours.
     */
    public static class ParticularLabelInfo {
        public String text;
        /**
         * The two colours are plain ints with no conversion in this class, and both are 0 until
         * set.
         */
        public int backgroundColor;
        public int foregroundColor;
    }

}
