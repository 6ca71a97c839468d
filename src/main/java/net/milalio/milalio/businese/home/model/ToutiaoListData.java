/*
 * Wraps one parsed list of PromoteEntity items on top of DataEntity so it can be sent through a
 * Parcel. writeToParcel writes the base fields and then the list, and the Parcel constructor reads
 * them back in that order. The Creator rebuilds instances through that constructor.
 */
package net.milalio.milalio.businese.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.milalio.milalio.businese.home.toutiao.article.PromoteEntity;
import net.milalio.milalio.entity.DataEntity;

/**
 * 资讯各列表
 */
public class ToutiaoListData extends DataEntity {

    /**
     * Stays null until parsing or unparcelling sets it; getList returns it as is, with no empty
     * default.
     */
    private ArrayList<PromoteEntity> list;


    public ArrayList<PromoteEntity> getList() {
        return list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as -1, and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.list);
    }

    public ToutiaoListData() {
    }

    protected ToutiaoListData(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(PromoteEntity.CREATOR);
    }

    /**
     * createFromParcel and newArray delegate to newEntity and newEntityArray, which run the Parcel
     * constructor or allocate an array of the given size.
     */
    public static final Parcelable.Creator<ToutiaoListData> CREATOR = new Parcelable.Creator<ToutiaoListData>() {
        public ToutiaoListData newEntity(Parcel source) {
            return new ToutiaoListData(source);
        }

        public ToutiaoListData[] newEntityArray(int size) {
            return new ToutiaoListData[size];
        }

        @Override
        public ToutiaoListData createFromParcel(Parcel source) {
            return newEntity(source);
        }

        @Override
        public ToutiaoListData[] newArray(int size) {
            return newEntityArray(size);
        }
    };
}
