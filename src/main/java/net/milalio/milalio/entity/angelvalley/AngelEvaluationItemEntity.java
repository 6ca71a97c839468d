/*
 * Describes one titled group of an evaluation: a list of sub-items and a weight, which Gson
 * decodes from "title", "items" and "weight". Parceling writes the DataEntity part, then the
 * title, the list and the weight. The Parcel constructor reads them back in that same order.
 */
package net.milalio.milalio.entity.angelvalley;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;

public class AngelEvaluationItemEntity extends DataEntity {

    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private List<AngelSubEvaluationItemEntity> subItems;

    /**
     * This is a primitive double, so it stays 0.0 when the JSON has no "weight" key.
     */
    @SerializedName("weight")
    private double weight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AngelSubEvaluationItemEntity> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<AngelSubEvaluationItemEntity> subItems) {
        this.subItems = subItems;
    }

    @Override
    public String toString() {
        return "AngelEvaluationItemEntity{" +
                "title='" + title + '\'' +
                ", subItems=" + subItems +
                '}';
    }

    public AngelEvaluationItemEntity() {
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        // writeTypedList stores each sub-item without its class name, so the reader must supply
        // AngelSubEvaluationItemEntity.CREATOR. A null list is written as a marker and is read
        // back as null.
        dest.writeTypedList(this.subItems);
        dest.writeDouble(this.weight);
    }

    protected AngelEvaluationItemEntity(Parcel in) {
        super(in);
        this.title = in.readString();
        // This read must sit between the title and the weight, exactly where writeToParcel put the
        // list.
        this.subItems = in.createTypedArrayList(AngelSubEvaluationItemEntity.CREATOR);
        this.weight = in.readDouble();
    }

    public static final Parcelable.Creator<AngelEvaluationItemEntity> CREATOR = new Parcelable.Creator<AngelEvaluationItemEntity>() {
        @Override
        public AngelEvaluationItemEntity createFromParcel(Parcel source) {
            return new AngelEvaluationItemEntity(source);
        }

        @Override
        public AngelEvaluationItemEntity[] newArray(int size) {
            return new AngelEvaluationItemEntity[size];
        }
    };
}
