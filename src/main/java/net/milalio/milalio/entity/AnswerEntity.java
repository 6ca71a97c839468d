/*
 * An answer as a feed item: it adds the question id and a delete flag mapped from delFlag, and
 * reads the counter and question title from the parent. Parcel writing appends these two fields
 * after the parent's data, in the order the Parcel constructor reads them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnswerEntity extends FeedItemEntity {

    @SerializedName("questionId")
    private int questionId;

    /**
     * setDelete stores 2 for deleted and 1 for normal; isDeleted checks for 2 only, so the default
     * 0 reads as not deleted.
     */
    @SerializedName("delFlag")
    private int deleteFlag;

    public AnswerEntity() {
    }

    public CounterEntity getCounter() {
        return getCounterEntity();
    }

    public int getQuestionId() {
        return questionId;
    }

    /**
     * The question title is the feed item's own title.
     */
    public String getQuestionTitle() {
        return getTitle();
    }

    public boolean isDeleted() {
        return deleteFlag == 2;
    }

    public void setDelete(boolean delete){
        this.deleteFlag = delete ? 2 : 1;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    @Override
    public String toString() {
        // Prints only the answer's own fields and the parent's report flag, not the rest of the
        // feed item.
        return "AnswerEntity{" +
                "questionId=" + questionId +
                ", deleteFlag=" + deleteFlag +
                ", isReport=" + getIsReport() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.questionId);
        dest.writeInt(this.deleteFlag);
    }

    protected AnswerEntity(Parcel in) {
        super(in);
        this.questionId = in.readInt();
        this.deleteFlag = in.readInt();
    }

    public static final Parcelable.Creator<AnswerEntity> CREATOR = new AnswerEntityCreator();
}
