/*
 * Holds the app-wide data block that Gson fills from one JSON object: several TopicEntity lists,
 * the sudoku and campl lists, a version string, splash data, a customer phone, share-button flags,
 * a pay switch and an expression URL. Each list getter replaces a null field with an empty
 * ArrayList and stores it, so callers get a non-null list and any edits change this object's own
 * list. The version arrives as a string but is exposed and set as an int. Parceling relies on
 * DataEntity for the Parcelable methods overridden here. writeToParcel and the parcel constructor
 * must list the fields in the same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局公共数据
 */
public class CommonDataEntity extends DataEntity{
    @SerializedName("register")
    private List<TopicEntity> registerList;
    @SerializedName("surgeon")
    private List<TopicEntity> surgeonList;
    @SerializedName("topic")
    private List<TopicEntity> topicList;
    @SerializedName("recommend")
    private List<TopicEntity> recommendList;
    @SerializedName("sudoku")
    private List<SudokuEntity> sudokuList;
    /**
     * Kept as the raw JSON string; getVersion does the integer conversion on each call.
     */
    @SerializedName("version")
    private String version;//版本更新 的版本号
    @SerializedName("splash")
    private SplashWrapperEntity splashWrapperEntity;
    @SerializedName("customPhone")
    private String customPhone;
    @SerializedName("campl")
    private List<CamplEntity> camplEntityList;
    @SerializedName("casemShare")
    private int diseaseShareTag;//病例分享按钮标志
    @SerializedName("videoShare")
    private int videoShareFlag;//视频分享按钮标志
    @SerializedName("rankShare")
    private int contributionChartsShareTag;//投稿榜分享按钮标志
    @SerializedName("payEnable")
    private int payEnable;//是否开启支付功能
    @SerializedName("expression_url")
    private String expression_url;//表情json地址

    /**
     * Lazily creates and keeps an empty list when the JSON had no "register" key. Calling any list
     * getter has a side effect: the field stops being null, so toString prints [] and
     * writeToParcel writes an empty list where it would have written null.
     */
    public List<TopicEntity> getRegisterList() {
        if (registerList == null) {
            registerList = new ArrayList<>();
        }
        return registerList;
    }

    public void setRegisterList(List<TopicEntity> registerList) {
        this.registerList = registerList;
    }

    public List<TopicEntity> getSurgeonList() {
        if (surgeonList == null) {
            surgeonList = new ArrayList<>();
        }
        return surgeonList;
    }

    public int getDiseaseShareTag() {
        return diseaseShareTag;
    }

    public void setDiseaseShareTag(int diseaseShareTag) {
        this.diseaseShareTag = diseaseShareTag;
    }

    public void setSurgeonList(List<TopicEntity> surgeonList) {
        this.surgeonList = surgeonList;
    }

    public List<TopicEntity> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public List<SudokuEntity> getSudokuList() {
        if (sudokuList == null) {
            sudokuList = new ArrayList<>();
        }
        return sudokuList;
    }

    public void setSudokuList(List<SudokuEntity> sudokuList) {
        this.sudokuList = sudokuList;
    }

    public List<TopicEntity> getRecommendList() {
        if (recommendList == null) {
            recommendList = new ArrayList<>();
        }
        return recommendList;
    }

    public void setRecommendList(List<TopicEntity> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Unlike the lists, this has no default, so it returns null when "splash" is absent.
     */
    public SplashWrapperEntity getSplashWrapperEntity() {
        return splashWrapperEntity;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public void setSplashWrapperEntity(SplashWrapperEntity splashWrapperEntity) {
        this.splashWrapperEntity = splashWrapperEntity;
    }

    /**
     * Returns 0 when the string is null, non-numeric or out of int range, because Integer.valueOf
     * throws NumberFormatException and the catch swallows it. For example, "23" gives 23, while
     * "2.3" and null both give 0.
     */
    public int getVersion() {
        int versionNum = 0;
        try {
            versionNum = Integer.valueOf(version);
        } catch (Exception e) {
        }
        return versionNum;
    }

    /**
     * Stores the decimal form, so setVersion(5) followed by getVersion() returns 5.
     */
    public void setVersion(int version) {
        this.version = String.valueOf(version);
    }

    public List<CamplEntity> getCamplEntityList() {
        if (camplEntityList == null) {
            camplEntityList = new ArrayList<>();
        }
        return camplEntityList;
    }

    public void setCamplEntityList(List<CamplEntity> camplEntityList) {
        this.camplEntityList = camplEntityList;
    }

    public int getVideoShareFlag() {
        return videoShareFlag;
    }

    public void setVideoShareFlag(int videoShareFlag) {
        this.videoShareFlag = videoShareFlag;
    }

    public int getContributionChartsShareTag() {
        return contributionChartsShareTag;
    }

    public void setContributionChartsShareTag(int contributionChartsShareTag) {
        this.contributionChartsShareTag = contributionChartsShareTag;
    }

    public int getPayEnable() {
        return payEnable;
    }

    public void setPayEnable(int payEnable) {
        this.payEnable = payEnable;
    }

    public String getExpression_url() {
        return expression_url;
    }

    public void setExpression_url(String expression_url) {
        this.expression_url = expression_url;
    }

    @Override
    public String toString() {
        // expression_url is not included in this output.
        return "CommonDataEntity{" +
                "registerList=" + registerList +
                ", surgeonList=" + surgeonList +
                ", topicList=" + topicList +
                ", recommendList=" + recommendList +
                ", sudokuList=" + sudokuList +
                ", version=" + version +
                ", splashWrapperEntity=" + splashWrapperEntity +
                ", customPhone='" + customPhone + '\'' +
                ", camplEntityList=" + camplEntityList +
                ", diseaseShareTag=" + diseaseShareTag +
                ", videoShareFlag=" + videoShareFlag +
                ", contributionChartsShareTag=" + contributionChartsShareTag +
                ", payEnable=" + payEnable +
                '}';
    }

    public CommonDataEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DataEntity's data comes first; the constructor below reads in this same sequence. Reads
        // are positional, so a mismatch would shift every later field.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.registerList);
        dest.writeTypedList(this.surgeonList);
        dest.writeTypedList(this.topicList);
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.sudokuList);
        dest.writeString(this.version);
        // splashWrapperEntity may be null here; readParcelable returns null for it on the other
        // side.
        dest.writeParcelable(this.splashWrapperEntity, flags);
        dest.writeString(this.customPhone);
        dest.writeTypedList(this.camplEntityList);
        dest.writeInt(this.diseaseShareTag);
        dest.writeInt(this.videoShareFlag);
        dest.writeInt(this.contributionChartsShareTag);
        dest.writeInt(this.payEnable);
        dest.writeString(this.expression_url);
    }

    /**
     * Mirrors writeToParcel field for field. A null list written above comes back as null, so the
     * lazy getters still apply after unparcelling.
     */
    protected CommonDataEntity(Parcel in) {
        super(in);
        this.registerList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.surgeonList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.topicList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.recommendList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.sudokuList = in.createTypedArrayList(SudokuEntity.CREATOR);
        this.version = in.readString();
        this.splashWrapperEntity = in.readParcelable(SplashWrapperEntity.class.getClassLoader());
        this.customPhone = in.readString();
        this.camplEntityList = in.createTypedArrayList(CamplEntity.CREATOR);
        this.diseaseShareTag = in.readInt();
        this.videoShareFlag = in.readInt();
        this.contributionChartsShareTag = in.readInt();
        this.payEnable = in.readInt();
        this.expression_url = in.readString();
    }

    /**
     * Lets Parcel rebuild instances of this exact class; the Parcel constructor does the field
     * reads.
     */
    public static final Parcelable.Creator<CommonDataEntity> CREATOR = new Parcelable.Creator<CommonDataEntity>() {
        @Override
        public CommonDataEntity createFromParcel(Parcel source) {
            return new CommonDataEntity(source);
        }

        @Override
        public CommonDataEntity[] newArray(int size) {
            return new CommonDataEntity[size];
        }
    };
}
