/*
 * Holds one help request as it arrives in JSON and lets it travel between Android components as a
 * Parcelable. Gson fills each annotated field from the key named in its @SerializedName. The
 * Parcel constructor and writeToParcel form a pair: both handle the DataEntity part first and then
 * the same fields in the same order, so a field added to one must be added to the other at the
 * same position. The three list getters create an empty list when the field is null, so callers
 * never get null from them. autoCount is the one method that changes a value by itself, stepping
 * countDown toward zero.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.milalio.milalio.db.diseasetag.DBDiseasetag;

/**
 * 求助实体
 */
public class HelpEntity extends DataEntity implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("cost")
    private String cost;
    @SerializedName("status")
    private int status;
    @SerializedName("address")
    private String address;
    /**
     * The JSON key expertsSchedule differs from the field name, so the field can be renamed freely
     * but changing the annotation string stops Gson from filling it.
     */
    @SerializedName("expertsSchedule")
    private long visitTime;//专家的出诊时间
    @SerializedName("insertTime")
    private long insertTime;//求助的新建时间
    @SerializedName("section")
    private TopicEntity section;
    /**
     * Filled from the key countZero. autoCount lowers it by one per call, and setCountDown can
     * reset it.
     */
    @SerializedName("countZero")
    private long countDown;//求助截止时间
    @SerializedName("organ")
    private UserDetailEntity organ;//会诊屋实体
    @SerializedName("orderUser")
    private UserDetailEntity orderUser;//预约专家实体
    @SerializedName("fileCount")
    private int fileCount;
    @SerializedName("fileList")
    private ArrayList<FileEntity> fileList;
    @SerializedName("applyUserCount")
    private int applyUserCount;
    @SerializedName("diseaseTag")
    private DBDiseasetag DBDiseasetag;
    @SerializedName("areaId")
    private int areaId;
    @SerializedName("type")
    private int type;
    @SerializedName("equipment")
    private String equipment;
    @SerializedName("isReport")
    private int isReport;
    @SerializedName("district")
    private DistrictEntity district;
    @SerializedName("closeReason")
    private int closeReason;
    private ArrayList<Integer> fileIdList; // 上传文件id
    @SerializedName("doctorTitle")
    private String doctorTitle;//医生职称
    @SerializedName("hospitalLevel")
    private String hospitalLevel;//医院等级名称


    @SerializedName("patientNum")
    private int patientNum;
    @SerializedName("patientList")
    private ArrayList<PatientEntity> patientsList;


    @SerializedName("addressInfo")
    private LastAddreesEntity lastAddreesEntity;


    @Expose
    @SerializedName("distance")
    private double distance;//距离
    /**
     * Public and parceled, so a rebuilt instance takes the value that was sent rather than the
     * default of 5.
     */
    public int startNum = 5;

    /**
     * Starts at -1. Like startNum, it is written to and read from the Parcel, so the position
     * survives a transfer.
     */
    public int position = -1; // 在列表中的位置

    private String localIndtify;//本地标识

    /**
     * Keeping this no-argument constructor lets the field initializers, startNum = 5 and position
     * = -1, run when an instance is built without a Parcel.
     */
    public HelpEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. super(in) comes first because the
     * parent part is written first, and any shift makes every later read pick up the wrong bytes.
     */
    protected HelpEntity(Parcel in) {
        super(in);
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        cost = in.readString();
        status = in.readInt();
        address = in.readString();
        visitTime = in.readLong();
        insertTime = in.readLong();
        // readParcelable needs the nested type's class loader to find its CREATOR. A null that was
        // written reads back as null.
        section = in.readParcelable(TopicEntity.class.getClassLoader());
        countDown = in.readLong();
        organ = in.readParcelable(UserDetailEntity.class.getClassLoader());
        orderUser = in.readParcelable(UserDetailEntity.class.getClassLoader());
        fileCount = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list. getFileList
        // covers that case for callers.
        fileList = in.createTypedArrayList(FileEntity.CREATOR);
        applyUserCount = in.readInt();
        DBDiseasetag = in.readParcelable(DBDiseasetag.class.getClassLoader());
        areaId = in.readInt();
        type = in.readInt();
        equipment = in.readString();
        isReport = in.readInt();
        district = in.readParcelable(DistrictEntity.class.getClassLoader());
        closeReason = in.readInt();
        // The list is created first because readList adds into an existing list rather than
        // returning a new one.
        fileIdList = new ArrayList<>();
        in.readList(fileIdList, Integer.class.getClassLoader());

        doctorTitle = in.readString();
        hospitalLevel = in.readString();

        patientNum = in.readInt();
        patientsList = in.createTypedArrayList(PatientEntity.CREATOR);

        lastAddreesEntity = in.readParcelable(LastAddreesEntity.class.getClassLoader());
        distance = in.readDouble();
        startNum = in.readInt();
        position = in.readInt();

        localIndtify = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray when it needs an array
     * of them.
     */
    public static final Parcelable.Creator<HelpEntity> CREATOR = new Parcelable.Creator<HelpEntity>() {
        @Override
        public HelpEntity createFromParcel(Parcel in) {
            return new HelpEntity(in);
        }

        @Override
        public HelpEntity[] newArray(int size) {
            return new HelpEntity[size];
        }
    };

    /**
     * Each call subtracts one until the value is 0, then calls do nothing. For example, 3 goes to
     * 2, then 1, then 0, and stays 0. How often it is called decides what one step means.
     */
    public void autoCount() {
        if (countDown != 0) {
            countDown = countDown - 1;
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCost() {
        return cost;
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public TopicEntity getSection() {
        return section;
    }

    public long getCountDown() {
        return countDown;
    }

    public UserDetailEntity getOrgan() {
        return organ;
    }

    public UserDetailEntity getOrderUser() {
        return orderUser;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Creates and stores an empty list on first use when none was parsed or parceled. Items a
     * caller adds to the returned list stay in this entity.
     */
    public ArrayList<FileEntity> getFileList() {
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public int getApplyUserCount() {
        return applyUserCount;
    }

    public DBDiseasetag getDBDiseasetag() {
        return DBDiseasetag;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getType() {
        return type;
    }

    public String getEquipment() {
        return equipment;
    }

    public int getIsReport() {
        return isReport;
    }

    public DistrictEntity getDistrict() {
        return district;
    }

    public int getCloseReason() {
        return closeReason;
    }

    public ArrayList<Integer> getFileIdList() {
        // setFileIdList may store null. This check turns that null back into a stored empty list.
        if (fileIdList == null) {
            fileIdList = new ArrayList<>();
        }
        return fileIdList;
    }

    public void setFileIdList(ArrayList<Integer> fileIdList) {
        this.fileIdList = fileIdList;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public ArrayList<PatientEntity> getPatientsList() {
        // Same lazy creation as getFileList. A null from createTypedArrayList or setPatientsList
        // becomes an empty list here.
        if (patientsList == null) {
            patientsList = new ArrayList<>();
        }
        return patientsList;
    }

    public LastAddreesEntity getLastAddreesEntity() {
        return lastAddreesEntity;
    }

    public double getDistance() {
        return distance;
    }

    public int getPosition() {
        return position;
    }

    public String getLocalIndtify() {
        return localIndtify;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setSection(TopicEntity section) {
        this.section = section;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setOrgan(UserDetailEntity organ) {
        this.organ = organ;
    }

    public void setOrderUser(UserDetailEntity orderUser) {
        this.orderUser = orderUser;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setFileList(ArrayList<FileEntity> fileList) {
        this.fileList = fileList;
    }

    public void setApplyUserCount(int applyUserCount) {
        this.applyUserCount = applyUserCount;
    }

    public void setDBDiseasetag(DBDiseasetag DBDiseasetag) {
        this.DBDiseasetag = DBDiseasetag;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public void setDistrict(DistrictEntity district) {
        this.district = district;
    }

    public void setCloseReason(int closeReason) {
        this.closeReason = closeReason;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public void setPatientNum(int patientNum) {
        this.patientNum = patientNum;
    }

    public void setPatientsList(ArrayList<PatientEntity> patientsList) {
        this.patientsList = patientsList;
    }

    public void setLastAddreesEntity(LastAddreesEntity lastAddreesEntity) {
        this.lastAddreesEntity = lastAddreesEntity;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLocalIndtify(String localIndtify) {
        this.localIndtify = localIndtify;
    }

    /**
     * Prints every field, including the public startNum and position. Nested objects use their own
     * toString, and null values print as null.
     */
    @Override
    public String toString() {
        return "HelpEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", cost='" + cost + '\'' +
                ", status=" + status +
                ", address='" + address + '\'' +
                ", visitTime=" + visitTime +
                ", insertTime=" + insertTime +
                ", section=" + section +
                ", countDown=" + countDown +
                ", organ=" + organ +
                ", orderUser=" + orderUser +
                ", fileCount=" + fileCount +
                ", fileList=" + fileList +
                ", applyUserCount=" + applyUserCount +
                ", DBDiseasetag=" + DBDiseasetag +
                ", areaId=" + areaId +
                ", type=" + type +
                ", equipment='" + equipment + '\'' +
                ", isReport=" + isReport +
                ", district=" + district +
                ", closeReason=" + closeReason +
                ", fileIdList=" + fileIdList +
                ", doctorTitle='" + doctorTitle + '\'' +
                ", hospitalLevel='" + hospitalLevel + '\'' +
                ", patientNum=" + patientNum +
                ", patientsList=" + patientsList +
                ", lastAddreesEntity=" + lastAddreesEntity +
                ", distance=" + distance +
                ", startNum=" + startNum +
                ", position=" + position +
                ", localIndtify='" + localIndtify + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to each nested writeParcelable so nested objects get the same write
     * context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(cost);
        dest.writeInt(status);
        dest.writeString(address);
        dest.writeLong(visitTime);
        dest.writeLong(insertTime);
        dest.writeParcelable(section, flags);
        dest.writeLong(countDown);
        dest.writeParcelable(organ, flags);
        dest.writeParcelable(orderUser, flags);
        dest.writeInt(fileCount);
        // writeTypedList writes the element count and then each FileEntity through its own
        // writeToParcel. This matches createTypedArrayList with FileEntity.CREATOR on the read
        // side.
        dest.writeTypedList(fileList);
        dest.writeInt(applyUserCount);
        dest.writeParcelable(DBDiseasetag, flags);
        dest.writeInt(areaId);
        dest.writeInt(type);
        dest.writeString(equipment);
        dest.writeInt(isReport);
        dest.writeParcelable(district, flags);
        dest.writeInt(closeReason);
        // writeList tags each Integer with its type, which readList with the Integer class loader
        // expects.
        dest.writeList(fileIdList);

        dest.writeString(doctorTitle);
        dest.writeString(hospitalLevel);

        dest.writeInt(patientNum);
        dest.writeTypedList(patientsList);

        dest.writeParcelable(lastAddreesEntity, flags);
        dest.writeDouble(distance);
        // startNum and position are public but still parceled, so their values are kept across a
        // transfer.
        dest.writeInt(startNum);
        dest.writeInt(position);

        dest.writeString(localIndtify);
    }
}
