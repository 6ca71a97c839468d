/*
 * Represents a named subject with a percentage string from JSON, parcelled field by field after
 * its superclass part. compareTo turns each percentage string into an int key through percentKey,
 * so sorted lists put the highest share first. getPct substitutes "0" for a missing value, and
 * compareTo relies on that substitution.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.text.ParseException;

public class SubjectEntity extends DataEntity  implements Comparable<SubjectEntity>{

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("pct")
    private String pct;

    public SubjectEntity() {

    }

    public SubjectEntity(int id, String name, String pct) {
        this.id = id;
        this.name = name;
        this.pct = pct;
    }

    protected SubjectEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.pct = in.readString();
    }

    public static final Parcelable.Creator<SubjectEntity> CREATOR =
            new SubjectEntityCreator();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes "0" into the field itself when pct is null, so toString and writeToParcel also see
     * "0" once this has run.
     */
    public String getPct() {
        if(pct == null){
            pct = "0";
        }
        return pct;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Sorts in descending order, because key2 - key1 is negative when this object has the larger
     * share. For example, this "30%" gives 30 and another "12.5%" gives 12, so the result is -18
     * and this sorts first.
     */
    @Override
    public int compareTo(final SubjectEntity another) {
        int key1 = 0, key2 = 0;
        NumberFormat format = NumberFormat.getPercentInstance();

        key1 = percentKey(format, this.getPct());
        key2 = percentKey(format, another.getPct());
        return key2 - key1;
    }

    /**
     * First tries the default locale's percent format, where "12.5%" parses to 0.125 and becomes
     * 12 after scaling by 100 and truncating. A string without the percent sign fails that parse
     * and falls back to a plain number, so "45" gives 45 directly. If both parses fail, the key is
     * 0.
     */
    private static int percentKey(NumberFormat format, String pct) {
        try {
            return (int) (format.parse(pct).floatValue() * 100);
        } catch (ParseException e) {
            try {
                return (int) NumberFormat.getNumberInstance().parse(pct).floatValue();
            } catch (ParseException e2) {
                e2.printStackTrace();
                return 0;
            }
        }
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeString(this.pct);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SubjectEntity{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", pct='").append(pct).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
