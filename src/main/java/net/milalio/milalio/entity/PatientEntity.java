/*
 * Holds one patient's details, the condition text, sex, age and attached files, as read by Gson,
 * and passes them between screens as a Parcelable. Two checks judge how much of the form is
 * filled. equals treats two patients as the same when their ids match. Files are carried twice:
 * fileList holds full FileEntity objects, and fileIdList holds plain Integer ids.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PatientEntity extends DataEntity {
    /**
     * id and helpId have no SerializedName, so Gson matches them by field name.
     */
    private int id;
    private int helpId;
    //0未填写
    private int sex;
    private int age;//年龄
    /**
     * Stored as condition but read from and written to JSON under the key content.
     */
    @SerializedName(value = "content")
    private String condition;//病情描述
    @SerializedName("fileList")
    private ArrayList<FileEntity> fileList;
    @SerializedName("fileIdList")
    private ArrayList<Integer> fileIdList;


    public PatientEntity() {
    }


    public final static Creator<PatientEntity> CREATOR = new Creator<PatientEntity>() {
        @Override
        public PatientEntity createFromParcel(Parcel source) {
            return new PatientEntity(source);
        }

        @Override
        public PatientEntity[] newArray(int size) {
            return new PatientEntity[size];
        }
    };

    protected PatientEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.helpId = in.readInt();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.condition = in.readString();
        this.fileList = in.createTypedArrayList(FileEntity.CREATOR);
        this.fileIdList = new ArrayList<Integer>();
        // writeList stores each Integer with a type tag, so readList rebuilds boxed Integers into
        // this fresh list; a null list on the writing side leaves this list empty rather than
        // null.
        in.readList(this.fileIdList, List.class.getClassLoader());
    }

    public int getAge() {
        return age;
    }

    public String getCondition() {
        return condition;
    }

    public ArrayList<Integer> getFileIdList() {
        return fileIdList;
    }

    /**
     * On the first call with no list set or parsed, creates an empty list and keeps it, so callers
     * can add to the returned list directly.
     */
    public ArrayList<FileEntity> getFileList() {
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public int getHelpId() {
        return helpId;
    }

    public int getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    /**
     * True when any one of the three is filled, while isNotCompleted is true when any one is
     * missing, so both can be true at once, e.g. condition "cough", sex 0, age 30.
     */
    public boolean isFillContents() {
        return !TextUtils.isEmpty(condition) || sex !=0 || age !=0;
    }
    public boolean isNotCompleted() {
        return TextUtils.isEmpty(condition) || sex ==0 ||  age == 0;
    }
    public void setAge(int age) {
        this.age = age;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setFileIdList(ArrayList<Integer> fileIdList) {
        this.fileIdList = fileIdList;
    }

    public void setFileList(ArrayList<FileEntity> fileList) {
        this.fileList = fileList;
    }

    public void setHelpId(int helpId) {
        this.helpId = helpId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "PatientEntity{" +
                "id=" + id +
                ", helpId=" + helpId +
                ", sex=" + sex +
                ", age=" + age +
                ", condition='" + condition + '\'' +
                ", fileList=" + fileList +
                ", fileIdList=" + fileIdList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.helpId);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.condition);
        dest.writeTypedList(this.fileList);
        dest.writeList(this.fileIdList);
    }

    /**
     * Compares only id, so ArrayList.contains or indexOf finds a patient by id whatever its other
     * fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PatientEntity && ((PatientEntity)obj).getId() == getId();
    }
}
