/*
 * Holds one survey that Gson parses: id, title, tag and a list of options. It also keeps a
 * selectedOption value with no JSON name given. It is Parcelable on top of DataEntity. The four
 * server fields are written after the superclass part and read back in the same order by the
 * Parcel constructor.
 */
package net.milalio.milalio.businese.home.toutiao.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.OptionEntity;

public class SurveyEntity extends DataEntity {
    @SerializedName("id")
    int id;
    @SerializedName("title")
    String title;
    @SerializedName("tag")
    String tag;
    @SerializedName("options")
    ArrayList<OptionEntity> options;

    /**
     * Holds -1 until setSelectedOption is called.
     */
    int selectedOption = -1;

    public SurveyEntity() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the list itself, so changes made by callers affect this entity. It is null when the
     * JSON had no options key.
     */
    public ArrayList<OptionEntity> getOptions() {
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        // writeTypedList writes each OptionEntity through its own writeToParcel. The constructor's
        // createTypedArrayList needs OptionEntity.CREATOR to rebuild them in the same order.
        dest.writeTypedList(this.options);
    }

    protected SurveyEntity(Parcel in) {
        // Reads the DataEntity part first, matching super.writeToParcel, then id, title, tag and
        // options.
        super(in);
        this.id = in.readInt();
        this.title = in.readString();
        this.tag = in.readString();
        this.options = in.createTypedArrayList(OptionEntity.CREATOR);
    }

    public static final Parcelable.Creator<SurveyEntity> CREATOR = new Parcelable.Creator<SurveyEntity>() {
        @Override
        public SurveyEntity createFromParcel(Parcel source) {
            return new SurveyEntity(source);
        }

        @Override
        public SurveyEntity[] newArray(int size) {
            return new SurveyEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SuveryEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", optionEntities=" + options +
                '}';
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(int selectedOption) {
        // Any int is accepted, with no check against the size of options.
        this.selectedOption = selectedOption;
    }
}
