/*
 * Models one inquiry as Gson fills it from JSON: patient data, question and answer text, status
 * codes, timeouts, attached files, and flags for voice support and closure. Plain getters and
 * setters carry the raw integers, while isValid, isPrStatusValid, isImVoiceSupport and isClosed
 * turn those codes into booleans for callers. Instances cross Android component boundaries through
 * a Parcel. writeToParcel and the protected Parcel constructor handle the superclass first and
 * then fifteen fields in one fixed sequence.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InquiryEntity extends DataEntity {

    @SerializedName("inquiryId")
    private int inquiryId;
    @SerializedName("myPrStatus")
    private int myPrStatus;
    @SerializedName("patientId")
    private int patientId;
    @SerializedName("patientAge")
    private int patientAge;
    @SerializedName("patientGender")
    private String patientGender;
    @SerializedName("question")
    private String question;// 标题
    @SerializedName("answer")
    private String answer;// 描述
    @SerializedName("orderType")
    private int orderType;
    @SerializedName("status")
    private int status;
    @SerializedName("source")
    private String source;
    @SerializedName("csTimeout")
    private int csTimeout;
    @SerializedName("doctorTimeout")
    private int doctorTimeout;
    /**
     * Read from the JSON key "files". Gson leaves it null when the key is absent, a case getImages
     * covers.
     */
    @SerializedName("files")
    private List<FileEntity> images;
    @SerializedName("imVoiceSupport")
    private int imVoiceSupport;//IM语音接诊支持情况

    /**
     * Only read through isClosed; there is no int getter for it.
     */
    @SerializedName("closed")
    private int closed;


    public List<FileEntity> getImages() {
        // Replaces a null list with a new empty one and keeps it in the field. Callers therefore
        // never see null, and items they add to the returned list stay on this entity.
        if(images == null){
            images = new ArrayList<>();
        }
        return images;
    }

    public void setImages(List<FileEntity> images) {
        this.images = images;
    }

    public int getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(int inquiryId) {
        this.inquiryId = inquiryId;
    }

    public int getMyPrStatus() {
        return myPrStatus;
    }

    public boolean isPrStatusValid() {
        // Both conditions must hold: myPrStatus must be 2 and source must be "ih". Calling equals
        // on the literal returns false for a null source instead of throwing.
        return myPrStatus == 2 && "ih".equals(source);
    }

    public void setMyPrStatus(int myPrStatus) {
        this.myPrStatus = myPrStatus;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCsTimeout() {
        return csTimeout;
    }

    public void setCsTimeout(int csTimeout) {
        this.csTimeout = csTimeout;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getDoctorTimeout() {
        return doctorTimeout;
    }

    public void setDoctorTimeout(int doctorTimeout) {
        this.doctorTimeout = doctorTimeout;
    }

    public boolean isValid() {
        // Status codes 3 and 4 mark an inquiry as not valid. Every other value counts as valid,
        // including the default 0 when the JSON omits status.
        return status != 3 && status != 4;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public int getImVoiceSupport() {
        return imVoiceSupport;
    }

    public void setImVoiceSupport(int imVoiceSupport) {
        this.imVoiceSupport = imVoiceSupport;
    }

    public boolean isImVoiceSupport() {
        return imVoiceSupport == 1;
    }

    public boolean isClosed() {
        return closed == 1;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public InquiryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor read for read. A new field has to be
        // written and read at the same position, or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.inquiryId);
        dest.writeInt(this.myPrStatus);
        dest.writeInt(this.patientId);
        dest.writeInt(this.patientAge);
        dest.writeString(this.patientGender);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeInt(this.orderType);
        dest.writeInt(this.status);
        dest.writeString(this.source);
        dest.writeInt(this.csTimeout);
        dest.writeInt(this.doctorTimeout);
        // A null images list is written as a marker, so createTypedArrayList in the constructor
        // returns null again and getImages then substitutes an empty list.
        dest.writeTypedList(this.images);
        dest.writeInt(this.imVoiceSupport);
        dest.writeInt(this.closed);
    }

    /**
     * Protected, so a subclass constructor can call it. super(in) consumes the superclass data
     * before these reads start.
     */
    protected InquiryEntity(Parcel in) {
        super(in);
        this.inquiryId = in.readInt();
        this.myPrStatus = in.readInt();
        this.patientId = in.readInt();
        this.patientAge = in.readInt();
        this.patientGender = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
        this.orderType = in.readInt();
        this.status = in.readInt();
        this.source = in.readString();
        this.csTimeout = in.readInt();
        this.doctorTimeout = in.readInt();
        this.images = in.createTypedArrayList(FileEntity.CREATOR);
        this.imVoiceSupport = in.readInt();
        this.closed = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor. Parcelable readers look
     * up this static field by name.
     */
    public static final Creator<InquiryEntity> CREATOR = new Creator<InquiryEntity>() {
        @Override
        public InquiryEntity createFromParcel(Parcel source) {
            return new InquiryEntity(source);
        }

        @Override
        public InquiryEntity[] newArray(int size) {
            return new InquiryEntity[size];
        }
    };
}
