/*
 * Extends the base user profile with the data of a full profile page: server counts, account
 * flags, section and title, education, wallet, third-party accounts and social state. Like the
 * base class, Gson fills it and it travels as a Parcelable. Its own fields are written and read
 * after the base part, in one shared order. Getters turn int codes into booleans: 1 means yes,
 * evaluation status 2 means opened, and any nonzero friend code means friend. equalsForUpdate
 * compares only the fields a profile edit touches, and clone delegates to the superclass clone.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.text.TextUtils;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserDetailEntity extends UserBaseEntity implements Parcelable, Cloneable {


    public boolean getIsOpendAngelScore() {
        return evaluationStatus == 2;
    }

    public int getTotalScore() {
        return totalScore;
    }

    @Expose
    @SerializedName("sectionId")
    private int sectionId;
    @Expose
    @SerializedName("sectionName")
    private String sectionName;
    @Expose
    @SerializedName("titleId")
    private int titleId;
    /**
     * Has a getter but no setter, so only Gson and the Parcel constructor set it.
     */
    @Expose
    @SerializedName("secretaryId")
    private int secretaryId;


    /**
     * The short JSON keys here and below (qu, casem, ans, fq, fc, fv, fcoz) map onto longer field
     * names. Renaming a field keeps the mapping; changing a key breaks it.
     */
    @Expose
    @SerializedName("qu")
    private int questionNo;

    @Expose
    @SerializedName("casem")
    private int casemsNo;

    @Expose
    @SerializedName("ans")
    private int answerNo;

    @Expose
    @SerializedName("fq")
    private int concernQuestionNo;
    @Expose
    @SerializedName("fc")
    private int concernCasesNo;
    @Expose
    @SerializedName("following")
    private int concernDocsNo;
    @Expose
    @SerializedName("cellphone")
    private String userPhoneNo;
    /**
     * Holds the raw hasFollowed code. getFocusStatus treats only 1 as followed, and the two
     * setFocusStatus overloads take either a boolean or a raw code.
     */
    @Expose
    @SerializedName("hasFollowed")
    private int focusStatus;
    /**
     * Both account flags have a boolean pair of accessors (1 or 0) and an int pair that passes the
     * raw code through.
     */
    @Expose
    @SerializedName("isSetCellphone")
    private int isSetCellphone;
    @Expose
    @SerializedName("isSetPassword")
    private int isSetPassword;
    @Expose
    @SerializedName("profilePercent")
    private int profilePercent;
    /**
     * Null and an empty list are different values: equalsForUpdate counts null versus empty as a
     * change, and a parcel round trip keeps null as null.
     */
    @Expose
    @SerializedName("education")
    private ArrayList<EducationEntity> educatioLists;

    @Expose
    @SerializedName("wallet")
    private double wallet;

    @Expose
    @SerializedName("fv")
    private int concernVideosNo;

    @Expose
    @SerializedName("fcoz")
    private int concernVideoCoursesNo;


    @SerializedName("highlight")
    private List<String> highlights;

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    @SerializedName("userCard")
    private String userCard;

    /**
     * Read through getThirdParty, which replaces null with an empty ThirdParty and keeps it.
     */
    @Expose
    @SerializedName("thirdParty")
    private ThirdParty thirdParty;

    /**
     * getFriendStatus returns the raw code, and isMyFriend treats any nonzero code as friend.
     */
    @SerializedName("isFriend")
    private int friendStatus;


    public int getSectionId() {
        return sectionId;
    }

    public int getSecretaryId() {
        return secretaryId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Returns "" for null; the other String getters in this class return their field as is.
     */
    public String getSectionName() {
        return sectionName == null ? "" : sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    @SerializedName("qrUrl")
    private String qrUrl;

    private int evaluationStatus;

    @SerializedName("totalScore")
    private int totalScore;

    /** The old profile page's counts and flags (flags are 1 for yes). */
    @SerializedName("fans")
    private int fansNo;
    /**
     * Held as float and parcelled with writeFloat.
     */
    @SerializedName("clinicalScore")
    private float clinicalScore;
    @SerializedName("isPartner")
    private int isPartner;
    @SerializedName("isReport")
    private int isReport;
    @SerializedName("isBlack")
    private int isBlack;
    @SerializedName("hasVideo")
    private int hasVideo;

    public int getFansNo() {
        return fansNo;
    }

    public float getClinicalScore() {
        return clinicalScore;
    }

    /**
     * These four flags read as true only for the code 1.
     */
    public boolean getIsPartner() {
        return isPartner == 1;
    }

    public boolean getIsReport() {
        return isReport == 1;
    }

    public boolean getIsBlack() {
        return isBlack == 1;
    }

    public boolean getHasVideo() {
        return hasVideo == 1;
    }

    /**
     * Whether other holds the same values in the fields the profile editor changes (sex, name,
     * hospital, section, title, avatar, education, intro), i.e. there is nothing to save.
     */
    public boolean equalsForUpdate(UserDetailEntity other) {
        // A null other always counts as different, so callers see a change to save.
        if (other == null) {
            return false;
        }
        // getAddtionalInfo creates an empty UserAddInfoEntity on any entity that has none, so this
        // comparison changes both objects' later parcel and toString output.
        String intro = getAddtionalInfo() == null ? null : getAddtionalInfo().getIntro();
        String otherIntro = other.getAddtionalInfo() == null ? null : other.getAddtionalInfo().getIntro();
        // Names are compared through getName, so a nickname or note difference counts as a change.
        // TextUtils.equals treats two nulls as equal. The lists use ArrayList.equals, which
        // compares entries in order with EducationEntity.equals, so the same two entries swapped
        // count as a change.
        return getSex() == other.getSex() && TextUtils.equals(getName(), other.getName())
                && getHospitalId() == other.getHospitalId() && TextUtils.equals(getHospital(), other.getHospital())
                && sectionId == other.sectionId && titleId == other.titleId
                && TextUtils.equals(getAvatar(), other.getAvatar())
                && (educatioLists == null ? other.educatioLists == null : educatioLists.equals(other.educatioLists))
                && TextUtils.equals(intro, otherIntro);
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public int getCasemsNo() {
        return casemsNo;
    }

    public void setCasemsNo(int casemsNo) {
        this.casemsNo = casemsNo;
    }

    public int getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(int answerNo) {
        this.answerNo = answerNo;
    }

    public int getConcernQuestionNo() {
        return concernQuestionNo;
    }


    public void setConcernQuestionNo(int concernQuestionNo) {
        this.concernQuestionNo = concernQuestionNo;
    }

    public int getConcernCasesNo() {
        return concernCasesNo;
    }

    public void setConcernCasesNo(int concernCasesNo) {
        this.concernCasesNo = concernCasesNo;
    }

    public int getConcernDocsNo() {
        return concernDocsNo;
    }

    public void setConcernDocsNo(int concernDocsNo) {
        this.concernDocsNo = concernDocsNo;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }

    public void setUserPhoneNo(String userPhoneNo) {
        this.userPhoneNo = userPhoneNo;
    }

    public boolean getFocusStatus() {
        // Only the code 1 counts as followed.
        return focusStatus == 1;
    }

    public void setFocusStatus(boolean isFocus) {
        this.focusStatus = isFocus ? 1 : 0;
    }

    public boolean isSetCellphone() {
        return isSetCellphone == 1;
    }

    public void setSetCellphone(boolean isSetCellphone) {
        this.isSetCellphone = isSetCellphone ? 1 : 0;
    }

    public boolean isSetPassword() {
        return isSetPassword == 1;
    }

    public void setSetPassword(boolean isSetPassword) {
        this.isSetPassword = isSetPassword ? 1 : 0;
    }

    public int getProfilePercent() {
        return profilePercent;
    }

    public void setProfilePercent(int profilePercent) {
        this.profilePercent = profilePercent;
    }


    /**
     * Returns the stored list itself, possibly null, so changes made through it affect this
     * entity.
     */
    public ArrayList<EducationEntity> getEducatioLists() {
        return educatioLists;
    }

    public void setEducatioLists(ArrayList<EducationEntity> educatioLists) {
        this.educatioLists = educatioLists;
    }


    public double getWallet() {
        return wallet;
    }

    public void setWallet(double wallet) {
        this.wallet = wallet;
    }

    public int getConcernVideosNo() {
        return concernVideosNo;
    }

    public void setConcernVideosNo(int concernVideosNo) {
        this.concernVideosNo = concernVideosNo;
    }

    public int getConcernVideoCoursesNo() {
        return concernVideoCoursesNo;
    }

    public void setConcernVideoCoursesNo(int concernVideoCoursesNo) {
        this.concernVideoCoursesNo = concernVideoCoursesNo;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public ThirdParty getThirdParty() {
        // Creates and keeps an empty ThirdParty on first call, so the parcel then carries a
        // non-null object.
        if (thirdParty == null) {
            thirdParty = new ThirdParty();
        }
        return thirdParty;
    }

    /**
     * Has no serialized key and is set through setImAdmin; it travels in the parcel as one byte.
     */
    private boolean isImAdmin;
    // member count, for a chat group shown as a user (type 100)
    private int groupNo;

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public boolean isImAdmin() {
        return isImAdmin;
    }

    public void setImAdmin(boolean imAdmin) {
        isImAdmin = imAdmin;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public boolean isMyFriend() {
        // For example, codes 1 and 2 both read as true, and only 0 reads as false.
        return friendStatus != 0;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    /**
     * Stores any raw code. getFocusStatus still reads only 1 as followed.
     */
    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public int getIsSetCellphone() {
        return isSetCellphone;
    }

    public void setIsSetCellphone(int isSetCellphone) {
        this.isSetCellphone = isSetCellphone;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public void setThirdParty(ThirdParty thirdParty) {
        this.thirdParty = thirdParty;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Returns whatever the superclass clone yields, typed as Object, so callers cast it to
     * UserDetailEntity. When Object.clone is what runs, it copies field values, so the copy shares
     * lists and nested entities with the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints only this class's own listed fields; the base class's fields do not appear here.
     */
    @Override
    public String toString() {
        return "UserDetailEntity{" +
                "sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", titleId=" + titleId +
                ", questionNo=" + questionNo +
                ", casemsNo=" + casemsNo +
                ", answerNo=" + answerNo +
                ", concernQuestionNo=" + concernQuestionNo +
                ", concernCasesNo=" + concernCasesNo +
                ", concernDocsNo=" + concernDocsNo +
                ", userPhoneNo='" + userPhoneNo + '\'' +
                ", focusStatus=" + focusStatus +
                ", isSetCellphone=" + isSetCellphone +
                ", isSetPassword=" + isSetPassword +
                ", profilePercent=" + profilePercent +
                ", educatioLists=" + educatioLists +
                ", wallet=" + wallet +
                ", concernVideosNo=" + concernVideosNo +
                ", concernVideoCoursesNo=" + concernVideoCoursesNo +
                ", userCard='" + userCard + '\'' +
                ", thirdParty=" + thirdParty +
                ", friendStatus=" + friendStatus +
                ", qrUrl='" + qrUrl + '\'' +
                ", evaluationStatus=" + evaluationStatus +
                ", totalScore=" + totalScore +
                ", highlights=" + highlights +
                ", isImAdmin=" + isImAdmin +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base part is written first, then these fields in exactly the order
     * UserDetailEntity(Parcel) reads them. secretaryId through hasVideo come last on both sides,
     * so a new field keeps the two lists aligned only if it is added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sectionId);
        dest.writeString(this.sectionName);
        dest.writeInt(this.titleId);
        dest.writeInt(this.questionNo);
        dest.writeInt(this.casemsNo);
        dest.writeInt(this.answerNo);
        dest.writeInt(this.concernQuestionNo);
        dest.writeInt(this.concernCasesNo);
        dest.writeInt(this.concernDocsNo);
        dest.writeString(this.userPhoneNo);
        dest.writeInt(this.focusStatus);
        dest.writeInt(this.isSetCellphone);
        dest.writeInt(this.isSetPassword);
        dest.writeInt(this.profilePercent);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null.
        dest.writeTypedList(this.educatioLists);
        dest.writeDouble(this.wallet);
        dest.writeInt(this.concernVideosNo);
        dest.writeInt(this.concernVideoCoursesNo);
        dest.writeString(this.userCard);
        dest.writeParcelable(this.thirdParty, flags);
        dest.writeInt(this.friendStatus);
        dest.writeString(this.qrUrl);
        dest.writeInt(this.evaluationStatus);
        dest.writeInt(this.totalScore);
        // writeStringList and createStringArrayList also keep null as null.
        dest.writeStringList(this.highlights);
        // The boolean travels as a byte: 1 for true, 0 for false.
        dest.writeByte(this.isImAdmin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.groupNo);
        dest.writeInt(this.secretaryId);
        dest.writeInt(this.fansNo);
        dest.writeFloat(this.clinicalScore);
        dest.writeInt(this.isPartner);
        dest.writeInt(this.isReport);
        dest.writeInt(this.isBlack);
        dest.writeInt(this.hasVideo);
    }

    public UserDetailEntity() {
    }

    /**
     * super(in) consumes the base part first, then this mirrors writeToParcel read for read. A
     * mismatch shifts every later value.
     */
    protected UserDetailEntity(Parcel in) {
        super(in);
        this.sectionId = in.readInt();
        this.sectionName = in.readString();
        this.titleId = in.readInt();
        this.questionNo = in.readInt();
        this.casemsNo = in.readInt();
        this.answerNo = in.readInt();
        this.concernQuestionNo = in.readInt();
        this.concernCasesNo = in.readInt();
        this.concernDocsNo = in.readInt();
        this.userPhoneNo = in.readString();
        this.focusStatus = in.readInt();
        this.isSetCellphone = in.readInt();
        this.isSetPassword = in.readInt();
        this.profilePercent = in.readInt();
        // EducationEntity.CREATOR rebuilds each element of the list.
        this.educatioLists = in.createTypedArrayList(EducationEntity.CREATOR);
        this.wallet = in.readDouble();
        this.concernVideosNo = in.readInt();
        this.concernVideoCoursesNo = in.readInt();
        this.userCard = in.readString();
        // The class loader lets readParcelable resolve ThirdParty; a null written here comes back
        // as null.
        this.thirdParty = in.readParcelable(ThirdParty.class.getClassLoader());
        this.friendStatus = in.readInt();
        this.qrUrl = in.readString();
        this.evaluationStatus = in.readInt();
        this.totalScore = in.readInt();
        this.highlights = in.createStringArrayList();
        this.isImAdmin = in.readByte() != 0;
        this.groupNo = in.readInt();
        this.secretaryId = in.readInt();
        this.fansNo = in.readInt();
        this.clinicalScore = in.readFloat();
        this.isPartner = in.readInt();
        this.isReport = in.readInt();
        this.isBlack = in.readInt();
        this.hasVideo = in.readInt();
    }

    /**
     * Hides the base CREATOR. A UserDetailEntity written with writeParcelable is rebuilt through
     * this one, because Android looks up CREATOR on the class named in the parcel.
     */
    public static final Creator<UserDetailEntity> CREATOR = new Creator<UserDetailEntity>() {
        @Override
        public UserDetailEntity createFromParcel(Parcel in) {
            return new UserDetailEntity(in);
        }

        @Override
        public UserDetailEntity[] newArray(int size) {
            return new UserDetailEntity[size];
        }
    };
}
