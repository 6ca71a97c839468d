/*
 * Carries a user's supplementary profile and certification data that Gson reads from JSON:
 * location, status codes for several certification reviews, certificate image URLs, personal
 * details, skills, and two lists with no JSON name set. The multi-sited status code is turned into
 * answers by three helper checks. Two list getters replace null with a stored empty list. For
 * Parcel transport every declared field is written after the parent DataEntity's data and read
 * back in exactly the same order by the Parcel constructor, with CREATOR building instances.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.db.diseasetag.DBDiseasetag;

/**
 * 用户的附属信息(用户认证状态)
 */
public class UserAddInfoEntity extends DataEntity {

    @Expose
    @SerializedName("intro")
    private String intro;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("areaAddress")
    private String areaAddress;

    @Expose
    @SerializedName("areaId")
    private int areaId;

    @Expose
    @SerializedName("cityId")
    private int cityId;

    @Expose
    @SerializedName("cityName")
    private String cityName;

    @Expose
    @SerializedName("surgeonStatus")
    private int surgeonStatus;

    /**
     * Filled from the JSON key "verifyStatus", while the getter and setter use the field name
     * certifyStatus.
     */
    @Expose
    @SerializedName("verifyStatus")
    private int certifyStatus;

    /**
     * Filled from the JSON key "level" and exposed as orgLevel.
     */
    @Expose
    @SerializedName("level")
    private int orgLevel;

    @SerializedName("workCertPhotoUrl")
    private String workCertPhotoUrl;

    @SerializedName("workCertInfoUrl")
    private String workCertInfoUrl;

    @SerializedName("doctorCertPicUrl")
    private String doctorCertPicUrl;

    @SerializedName("doctorCertPicInfoUrl")
    private String doctorCertPicInfoUrl;

    @SerializedName("age")
    private int age;

    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @SerializedName("university")
    private String university;

    @SerializedName("skills")
    private List<String> skills;

    @SerializedName("prStatus")
    private int prStatus;

    @SerializedName("inquiryStatus")
    private int inquiryStatus;

    /**云问诊*/
    @SerializedName("idCertNumber")
    private String idCertNumber;

    @SerializedName("idCertPicUrl")
    private String idCertPicUrl;

    @SerializedName("otherCertPicUrl")
    private String otherCertPicUrl;


    private ArrayList<DBDiseasetag> expertSectionList;

    /**
     * Also keyed by its field name in JSON; getGoodCaseList creates an empty list when this is
     * null.
     */
    private ArrayList<FeedWrapperItemEntity> goodCaseList;

    //mutiSitedStatus	多点执业认证状态：0是未提交；1是审核失败；2是审核成功；3是审核中；4是审核过期
    @SerializedName("multiSitedStatus")
    private int multiSitedStatus;

    @SerializedName("idCertDownPicUrl")//身份证反面照
    private String idCertDownPicUrl;

    @SerializedName("titleUrl")//证职称照片
    private String titleUrl;

    @SerializedName("doctorFacePicUrl")
    private String  doctorFacePicUrl;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * May return null; unlike getGoodCaseList and getSkills this getter does not create an empty
     * list.
     */
    public ArrayList<DBDiseasetag> getExpertSectionList() {
        return expertSectionList;
    }

    public void setExpertSectionList(ArrayList<DBDiseasetag> expertSectionList) {
        this.expertSectionList = expertSectionList;
    }

    public int getCertifyStatus() {
        return certifyStatus;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getSurgeonStatus() {
        return surgeonStatus;
    }

    public void setSurgeonStatus(int surgeonStatus) {
        this.surgeonStatus = surgeonStatus;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public UserAddInfoEntity() {
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }


    /**
     * Creates and stores an empty list on first call, so additions through the returned list
     * persist; toString reads the field directly and prints null until this runs.
     */
    public ArrayList<FeedWrapperItemEntity> getGoodCaseList() {
        if (goodCaseList == null){
            goodCaseList = new ArrayList<>();
        }
        return goodCaseList;
    }

    public void setGoodCaseList(ArrayList<FeedWrapperItemEntity> goodCaseList) {
        this.goodCaseList = goodCaseList;
    }

    public String getWorkCertPhotoUrl() {
        return workCertPhotoUrl;
    }

    public void setWorkCertPhotoUrl(String workCertPhotoUrl) {
        this.workCertPhotoUrl = workCertPhotoUrl;
    }

    public String getWorkCertInfoUrl() {
        return workCertInfoUrl;
    }

    public String getOtherCertPicUrl() {
        return otherCertPicUrl;
    }

    public void setOtherCertPicUrl(String otherCertPicUrl) {
        this.otherCertPicUrl = otherCertPicUrl;
    }

    public int getMultiSitedStatus() {
        return multiSitedStatus;
    }

    /**
     * True only for code 2; for example a code of 3 gives false here and true from
     * isMultiSitedVerifing.
     */
    public boolean isMultiSitedSuccess() {
        return multiSitedStatus == 2;
    }

    public boolean isMultiSitedVerifing() {
        return multiSitedStatus == 3;
    }

    /**
     * True only for codes 1 and 4, the failed and expired states; code 0 returns false here and
     * from the other two checks as well.
     */
    public boolean isMultiSitedCanModify() {
        return multiSitedStatus == 1 || multiSitedStatus == 4;
    }

    public void setMultiSitedStatus(int multiSitedStatus) {
        this.multiSitedStatus = multiSitedStatus;
    }

    public int getPrStatus() {
        return prStatus;
    }

    public void setPrStatus(int prStatus) {
        this.prStatus = prStatus;
    }

    public String getIdCertDownPicUrl() {
        return idCertDownPicUrl;
    }

    public void setIdCertDownPicUrl(String idCertDownPicUrl) {
        this.idCertDownPicUrl = idCertDownPicUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getDoctorFacePicUrl() {
        return doctorFacePicUrl;
    }

    public void setDoctorFacePicUrl(String doctorFacePicUrl) {
        this.doctorFacePicUrl = doctorFacePicUrl;
    }

    /**
     * Reads every field directly, not through the lazy getters, so never-requested skills or
     * goodCaseList print as null.
     */
    @Override
    public String toString() {
        return "UserAddInfoEntity{" +
                "intro='" + intro + '\'' +
                ", address='" + address + '\'' +
                ", areaAddress='" + areaAddress + '\'' +
                ", areaId=" + areaId +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", surgeonStatus=" + surgeonStatus +
                ", certifyStatus=" + certifyStatus +
                ", orgLevel=" + orgLevel +
                ", workCertPhotoUrl='" + workCertPhotoUrl + '\'' +
                ", workCertInfoUrl='" + workCertInfoUrl + '\'' +
                ", doctorCertPicUrl='" + doctorCertPicUrl + '\'' +
                ", doctorCertPicInfoUrl='" + doctorCertPicInfoUrl + '\'' +
                ", age=" + age +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", university='" + university + '\'' +
                ", skills=" + skills +
                ", prStatus=" + prStatus +
                ", inquiryStatus=" + inquiryStatus +
                ", idCertNumber='" + idCertNumber + '\'' +
                ", idCertPicUrl='" + idCertPicUrl + '\'' +
                ", otherCertPicUrl='" + otherCertPicUrl + '\'' +
                ", multiSitedStatus=" + multiSitedStatus +
                ", idCertDownPicUrl='" + idCertDownPicUrl + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", doctorFacePicUrl='" + doctorFacePicUrl + '\'' +
                ", expertSectionList=" + expertSectionList +
                ", goodCaseList=" + goodCaseList +
                '}';
    }

    public void setWorkCertInfoUrl(String workCertInfoUrl) {
        this.workCertInfoUrl = workCertInfoUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    /**
     * Same lazy pattern as getGoodCaseList: a null list parsed from JSON becomes a stored empty
     * list the first time this is called.
     */
    public List<String> getSkills() {
        if (skills == null) {
            skills = new ArrayList<>();
        }
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public String getDoctorCertPicUrl() {
        return doctorCertPicUrl;
    }

    public void setDoctorCertPicUrl(String doctorCertPicUrl) {
        this.doctorCertPicUrl = doctorCertPicUrl;
    }

    public String getDoctorCertPicInfoUrl() {
        return doctorCertPicInfoUrl;
    }

    public void setDoctorCertPicInfoUrl(String doctorCertPicInfoUrl) {
        this.doctorCertPicInfoUrl = doctorCertPicInfoUrl;
    }

    public String getIdCertNumber() {
        return idCertNumber;
    }

    public void setIdCertNumber(String idCertNumber) {
        this.idCertNumber = idCertNumber;
    }

    public String getIdCertPicUrl() {
        return idCertPicUrl;
    }

    public void setIdCertPicUrl(String idCertPicUrl) {
        this.idCertPicUrl = idCertPicUrl;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getInquiryStatus() {
        return inquiryStatus;
    }

    public void setInquiryStatus(int inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a read of the same type at the same position in the Parcel constructor, after
     * super's data. Adding a field means adding a write here and a read there at matching
     * positions; a mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.intro);
        dest.writeString(this.address);
        dest.writeString(this.areaAddress);
        dest.writeInt(this.areaId);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.surgeonStatus);
        dest.writeInt(this.certifyStatus);
        dest.writeInt(this.orgLevel);
        dest.writeString(this.workCertPhotoUrl);
        dest.writeString(this.workCertInfoUrl);
        dest.writeString(this.doctorCertPicUrl);
        dest.writeString(this.doctorCertPicInfoUrl);
        dest.writeInt(this.age);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.university);
        // A null skills list is written as null and comes back null from createStringArrayList,
        // bypassing the empty list getSkills would create.
        dest.writeStringList(this.skills);
        dest.writeInt(this.prStatus);
        dest.writeInt(this.inquiryStatus);
        dest.writeString(this.idCertNumber);
        dest.writeString(this.idCertPicUrl);
        dest.writeString(this.otherCertPicUrl);
        // The two typed lists must keep this order; the read side rebuilds them with
        // DBDiseasetag.CREATOR and FeedWrapperItemEntity.CREATOR respectively.
        dest.writeTypedList(this.expertSectionList);
        dest.writeTypedList(this.goodCaseList);
        dest.writeInt(this.multiSitedStatus);
        dest.writeString(this.idCertDownPicUrl);
        dest.writeString(this.titleUrl);
        dest.writeString(this.doctorFacePicUrl);
    }

    /**
     * Reads mirror writeToParcel one to one; super(in) must run first because the parent's data is
     * at the front of the Parcel.
     */
    protected UserAddInfoEntity(Parcel in) {
        super(in);
        this.intro = in.readString();
        this.address = in.readString();
        this.areaAddress = in.readString();
        this.areaId = in.readInt();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.surgeonStatus = in.readInt();
        this.certifyStatus = in.readInt();
        this.orgLevel = in.readInt();
        this.workCertPhotoUrl = in.readString();
        this.workCertInfoUrl = in.readString();
        this.doctorCertPicUrl = in.readString();
        this.doctorCertPicInfoUrl = in.readString();
        this.age = in.readInt();
        this.dateOfBirth = in.readString();
        this.university = in.readString();
        // Pairs with writeStringList; a list written as null is restored as null rather than
        // empty.
        this.skills = in.createStringArrayList();
        this.prStatus = in.readInt();
        this.inquiryStatus = in.readInt();
        this.idCertNumber = in.readString();
        this.idCertPicUrl = in.readString();
        this.otherCertPicUrl = in.readString();
        // Element types here must match what was written, or the Parcel is read with the wrong
        // CREATOR.
        this.expertSectionList = in.createTypedArrayList(DBDiseasetag.CREATOR);
        this.goodCaseList = in.createTypedArrayList(FeedWrapperItemEntity.CREATOR);
        this.multiSitedStatus = in.readInt();
        this.idCertDownPicUrl = in.readString();
        this.titleUrl = in.readString();
        this.doctorFacePicUrl = in.readString();
    }

    /**
     * Used by Android to rebuild instances and arrays of this type from a Parcel through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<UserAddInfoEntity> CREATOR = new Parcelable.Creator<UserAddInfoEntity>() {
        @Override
        public UserAddInfoEntity createFromParcel(Parcel source) {
            return new UserAddInfoEntity(source);
        }

        @Override
        public UserAddInfoEntity[] newArray(int size) {
            return new UserAddInfoEntity[size];
        }
    };
}
