/*
 * Wraps the "list" array of topics from a JSON response and passes it through an Android Parcel,
 * rebuilding each element with TopicEntity's CREATOR.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicListEntity extends DataEntity implements Parcelable {
    @SerializedName("list")
    private ArrayList<TopicEntity> list;

    public ArrayList<TopicEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TopicEntity> list) {
        this.list = list;
    }

    public TopicListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is parcelled: there is no super.writeToParcel call here, and the Parcel
        // constructor likewise skips super(in), so writes and reads stay matched. A null list
        // comes back null.
        dest.writeTypedList(this.list);
    }

    protected TopicListEntity(Parcel in) {
        this.list = in.createTypedArrayList(TopicEntity.CREATOR);
    }

    public static final Parcelable.Creator<TopicListEntity> CREATOR = new Parcelable.Creator<TopicListEntity>() {
        @Override
        public TopicListEntity createFromParcel(Parcel source) {
            return new TopicListEntity(source);
        }

        @Override
        public TopicListEntity[] newArray(int size) {
            return new TopicListEntity[size];
        }
    };
}
