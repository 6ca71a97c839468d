/*
 * Holds one user's public profile, which Gson fills from JSON and Android passes between
 * components as a Parcelable. Gson maps each field from its serialized key. writeToParcel and the
 * Parcel constructor copy the same fields in one fixed order, after DataEntity's own part. Several
 * getters turn stored int codes into booleans (1 means yes, 2 means popular or organization) or
 * return a default for null, and some create an empty child object on first read, which then stays
 * on the entity. Identity for equals and hashCode is the id plus the exact class.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.angelvalley.EvaluationEntity;
import net.milalio.milalio.utils.AppResources;

public class UserBaseEntity extends DataEntity implements Parcelable {

    public static final long GROUP_TIPS_USER_ID = -2222;//留给群消息使用
    /**
     * The server's userId and the only input to equals and hashCode, so changing it while the
     * entity is a HashSet member or a HashMap key makes it unreachable there.
     */
    @Expose
    @SerializedName("userId")
    private long id;
    /**
     * Starts as "" but can become null through setName, Gson or a parcel; getName may show a
     * nickname or note in its place, while getRealName returns this value unchanged.
     */
    @Expose
    @SerializedName("name")
    private String name = "";
    @SerializedName("titleName")
    private String titleName;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("hospital")
    private String hospital;
    @Expose
    @SerializedName("hospitalId")
    private int hospitalId;
    /**
     * The initial 1 stays in place when the JSON has no isSurgeon key and Gson builds the object
     * through the no-argument constructor.
     */
    @Expose
    @SerializedName("isSurgeon")
    private int isSurgeon = 1;

    @SerializedName("angelIcon")
    private String angelIcon = "";

    /**
     * May stay null after parsing; getAddtionalInfo replaces null with an empty entity and keeps
     * it.
     */
    @Expose
    @SerializedName("ext")
    private UserAddInfoEntity addtionalInfo;

    @SerializedName("sex")
    private int sex;
    @SerializedName("isProhibit")
    private int isProhibit;
    @SerializedName("anonymous")
    private int anonymous;
    /**
     * Second choice in getName, used after nickname and before name.
     */
    @Expose
    @SerializedName("note")
    private String noteName;
    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;

    /**
     * Only the code 1 reads as true; 0, 2 or any other value reads as false.
     */
    public boolean isMed48() {
        return this.isMed48 == 1;
    }

    public String getAngelLevelName() {
        return angelLevelName;
    }

    /**
     * Creates an empty EvaluationEntity on first call and keeps it, so afterwards writeToParcel
     * writes a non-null evaluation and toString prints it.
     */
    public EvaluationEntity getEvaluation() {
        if (evaluation == null) {
            evaluation = new EvaluationEntity();
        }
        return evaluation;
    }

    /**
     * Only popularity 2 counts, so 0 and 1 both read as false.
     */
    public boolean isPopular() {
        return popularity == 2;
    }

    @Expose
    @SerializedName("isAdmin")
    private int isAdmin;

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    /**
     * Organization is the type code 2; any other type reads as false.
     */
    public boolean isOrganization() {
        return type == 2;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isProhibit() {
        return isProhibit == 1;
    }

    /**
     * Stores true as 1 and false as 0, the codes isProhibit() reads. The int overload further down
     * stores any raw code unchanged.
     */
    public void setIsProhibit(boolean isProhibit) {
        this.isProhibit = isProhibit ? 1 : 0;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isAnonymous() {
        return anonymous == 1;
    }

    public long getId() {
        return id;
    }

    // picked in an invite list; kept on screen only, not sent or parcelled
    private transient boolean invite;

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * Returns "" for null so callers can use the text directly.
     */
    public String getTitleName() {
        return titleName == null ? "" : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * Lazily attaches an empty UserAddInfoEntity. After this call the field is never null, and the
     * new object goes into parcels and toString.
     */
    public UserAddInfoEntity getAddtionalInfo() {
        if (addtionalInfo == null) {
            addtionalInfo = new UserAddInfoEntity();
        }
        return addtionalInfo;
    }

    public void setAddtionalInfo(UserAddInfoEntity addtionalInfo) {
        this.addtionalInfo = addtionalInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * Returns the first non-empty value among nickname, noteName and name. For example, nickname
     * "", note "x" and name "y" give "x". A null name returns "" even when a nickname or note is
     * set.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return !TextUtils.isEmpty(nickname) ? nickname : !TextUtils.isEmpty(noteName) ? noteName : name;
        }
    }

    /**
     * Skips nickname and note and may return null, unlike getName.
     */
    public String getRealName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null-safe form of the same avatar field that getSmallAvatar returns raw.
     */
    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    /**
     * 获取小头像, 与 getAvatar 不同, 可能返回 null.
     */
    public String getSmallAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHospital() {
        return hospital == null ? "" : hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getIsSurgeon() {
        return isSurgeon;
    }

    public void setIsSurgeon(int isSurgeon) {
        this.isSurgeon = isSurgeon;
    }

    public String getAngelIcon() {
        return angelIcon;
    }

    public void setAngelIcon(String angelIcon) {
        this.angelIcon = angelIcon;
    }

    public UserBaseEntity() {
    }

    /**
     * Requires the exact same class, so a UserBaseEntity and a UserDetailEntity with the same id
     * are not equal, while two objects of one class with the same id are equal whatever their
     * other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserBaseEntity entity = (UserBaseEntity) o;

        return id == entity.id;
    }

    /**
     * Folds the 64-bit id into 32 bits. Id 5 gives 5. GROUP_TIPS_USER_ID (-2222) gives 2221,
     * because its high half is all ones and the XOR flips the low half.
     */
    @Override
    public int hashCode() {
        // Only the id, as equals compares only the id; a nickname or note set later keeps it.
        return (int) (getId() ^ (getId() >>> 32));
    }

    /**
     * Android finds this field by name and rebuilds the object through the protected Parcel
     * constructor.
     */
    public static final Creator<UserBaseEntity> CREATOR = new Creator<UserBaseEntity>() {
        @Override
        public UserBaseEntity createFromParcel(Parcel in) {
            return new UserBaseEntity(in);
        }

        @Override
        public UserBaseEntity[] newArray(int size) {
            return new UserBaseEntity[size];
        }
    };

    /**
     * Read through getMedNumber, which writes a placeholder into this field when it is empty.
     */
    @Expose
    @SerializedName("medNumber")
    private String medNumber;

    @Expose
    @SerializedName("isSetDuties")
    private int isSetDuties;

    @Expose
    @SerializedName("isSetWorks")
    private int isSetWorks;

    @Expose
    @SerializedName("isSetPaper")
    private int isSetPaper;

    @Expose
    @SerializedName("isSetAwards")
    private int isSetAwards;

    @Expose
    @SerializedName("isSetMeet")
    private int isSetMeet;

    @Expose
    @SerializedName("isSetCasemmasterpiece")
    private int isSetCasemmasterpiece;

    /**
     * When the value is null or empty, stores the localized un_set text in the field. After the
     * first call, that placeholder is what toString prints and writeToParcel sends.
     */
    public String getMedNumber() {
        if (TextUtils.isEmpty(medNumber)) {
            medNumber = AppResources.getString(R.string.un_set);
        }
        return medNumber;
    }

    public void setMedNumber(String medNumber) {
        this.medNumber = medNumber;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsSetDuties() {
        return isSetDuties;
    }

    public void setIsSetDuties(int isSetDuties) {
        this.isSetDuties = isSetDuties;
    }

    public int getIsSetWorks() {
        return isSetWorks;
    }

    public void setIsSetWorks(int isSetWorks) {
        this.isSetWorks = isSetWorks;
    }

    public int getIsSetPaper() {
        return isSetPaper;
    }

    public void setIsSetPaper(int isSetPaper) {
        this.isSetPaper = isSetPaper;
    }

    public int getIsSetAwards() {
        return isSetAwards;
    }

    public void setIsSetAwards(int isSetAwards) {
        this.isSetAwards = isSetAwards;
    }

    public int getIsSetMeet() {
        return isSetMeet;
    }

    public void setIsSetMeet(int isSetMeet) {
        this.isSetMeet = isSetMeet;
    }

    public int getIsSetCasemmasterpiece() {
        return isSetCasemmasterpiece;
    }

    public void setIsSetCasemmasterpiece(int isSetCasemmasterpiece) {
        this.isSetCasemmasterpiece = isSetCasemmasterpiece;
    }

    public int getIsProhibit() {
        return isProhibit;
    }

    public void setIsProhibit(int isProhibit) {
        this.isProhibit = isProhibit;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setAngelLevelName(String angelLevelName) {
        this.angelLevelName = angelLevelName;
    }

    public void setEvaluation(EvaluationEntity evaluation) {
        this.evaluation = evaluation;
    }

    @SerializedName("angelTitle")
    private String angelLevelName;
    @SerializedName("evaluation")
    private EvaluationEntity evaluation;
    @Expose
    @SerializedName("nickname")
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @SerializedName("popularity")
    private int popularity;

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    @SerializedName("isMed48")
    private int isMed48;

    /**
     * Prints the raw fields, not the getters' defaults or the name that getName would choose.
     */
    @Override
    public String toString() {
        return "UserBaseEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", titleName='" + titleName + '\'' +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", hospital='" + hospital + '\'' +
                ", hospitalId=" + hospitalId +
                ", isSurgeon=" + isSurgeon +
                ", addtionalInfo=" + addtionalInfo +
                ", sex=" + sex +
                ", isProhibit=" + isProhibit +
                ", anonymous=" + anonymous +
                ", noteName='" + noteName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", isAdmin=" + isAdmin +
                ", medNumber='" + medNumber + '\'' +
                ", isSetDuties=" + isSetDuties +
                ", isSetWorks=" + isSetWorks +
                ", isSetPaper=" + isSetPaper +
                ", isSetAwards=" + isSetAwards +
                ", isSetMeet=" + isSetMeet +
                ", isSetCasemmasterpiece=" + isSetCasemmasterpiece +
                ", angelLevelName='" + angelLevelName + '\'' +
                ", angelIcon='" + angelIcon + '\'' +
                ", evaluation=" + evaluation +
                ", nickname='" + nickname + '\'' +
                ", popularity=" + popularity +
                ", isMed48=" + isMed48 +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in UserBaseEntity(Parcel) one for one, with the
     * superclass part first. Moving or adding a write without the matching read shifts every later
     * value. The transient invite flag is not written, so it arrives as false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.titleName);
        dest.writeInt(this.type);
        dest.writeString(this.avatar);
        dest.writeString(this.hospital);
        dest.writeInt(this.hospitalId);
        dest.writeInt(this.isSurgeon);
        // A null addtionalInfo or evaluation is written as null and read back as null, so the lazy
        // getters still create an empty one after unparcelling.
        dest.writeParcelable(this.addtionalInfo, flags);
        dest.writeInt(this.sex);
        dest.writeInt(this.isProhibit);
        dest.writeInt(this.anonymous);
        dest.writeString(this.noteName);
        dest.writeString(this.jumpUrl);
        dest.writeInt(this.isAdmin);
        dest.writeString(this.medNumber);
        dest.writeInt(this.isSetDuties);
        dest.writeInt(this.isSetWorks);
        dest.writeInt(this.isSetPaper);
        dest.writeInt(this.isSetAwards);
        dest.writeInt(this.isSetMeet);
        dest.writeInt(this.isSetCasemmasterpiece);
        dest.writeString(this.angelLevelName);
        dest.writeString(this.angelIcon);
        dest.writeParcelable(this.evaluation, flags);
        dest.writeString(this.nickname);
        dest.writeInt(this.popularity);
        dest.writeInt(this.isMed48);
    }

    /**
     * Reads in exactly writeToParcel's order. Subclasses call this first so the base part is
     * consumed before their own fields are read.
     */
    protected UserBaseEntity(Parcel in) {
        super(in);
        this.id = in.readLong();
        // A name written as null comes back as null and replaces the "" default, so getName then
        // returns "".
        this.name = in.readString();
        this.titleName = in.readString();
        this.type = in.readInt();
        this.avatar = in.readString();
        this.hospital = in.readString();
        this.hospitalId = in.readInt();
        this.isSurgeon = in.readInt();
        // The class loader lets readParcelable resolve the app's own UserAddInfoEntity class.
        this.addtionalInfo = in.readParcelable(UserAddInfoEntity.class.getClassLoader());
        this.sex = in.readInt();
        this.isProhibit = in.readInt();
        this.anonymous = in.readInt();
        this.noteName = in.readString();
        this.jumpUrl = in.readString();
        this.isAdmin = in.readInt();
        this.medNumber = in.readString();
        this.isSetDuties = in.readInt();
        this.isSetWorks = in.readInt();
        this.isSetPaper = in.readInt();
        this.isSetAwards = in.readInt();
        this.isSetMeet = in.readInt();
        this.isSetCasemmasterpiece = in.readInt();
        this.angelLevelName = in.readString();
        this.angelIcon = in.readString();
        this.evaluation = in.readParcelable(EvaluationEntity.class.getClassLoader());
        this.nickname = in.readString();
        this.popularity = in.readInt();
        this.isMed48 = in.readInt();
    }
}
