/*
 * Describes a published paper: its title, journal details, levels, proof images and optional
 * extra, filled from JSON through SerializedName keys. createPaper flattens it into a string map
 * of request parameters using those same keys. writeToParcel and the Parcel constructor move the
 * superclass part first and then the ten fields in one fixed order. That order puts
 * periodicalLevel fourth, not where its getter sits, so both sides must be edited together.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PaperEntity extends DataEntity {

    @SerializedName("name")
    private String paperName;
    private String periodicalName;
    private String periodicalTime;
    private String periodicalLevel;
    private String authorLevel;
    private String fundLevel;
    @SerializedName("cover")
    private String paperProofCover;
    @SerializedName("image")
    private String paperProofContent;
    private long id;
    private String extra;

    /**
     * Reads follow writeToParcel exactly: name, journal name, time, level, author level, fund
     * level, cover, image, id, extra; a mismatch shifts every later string.
     */
    protected PaperEntity(Parcel in) {
        super(in);
        this.paperName = in.readString();
        this.periodicalName = in.readString();
        this.periodicalTime = in.readString();
        this.periodicalLevel = in.readString();
        this.authorLevel = in.readString();
        this.fundLevel = in.readString();
        this.paperProofCover = in.readString();
        this.paperProofContent = in.readString();
        // id is the only long, read between the image string and the extra string.
        this.id = in.readLong();
        this.extra = in.readString();
    }

    public PaperEntity() {
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPeriodicalName() {
        return periodicalName;
    }

    public void setPeriodicalName(String periodicalName) {
        this.periodicalName = periodicalName;
    }

    public String getPeriodicalTime() {
        return periodicalTime;
    }

    public void setPeriodicalTime(String periodicalTime) {
        this.periodicalTime = periodicalTime;
    }

    public String getAuthorLevel() {
        return authorLevel;
    }

    public void setAuthorLevel(String authorLevel) {
        this.authorLevel = authorLevel;
    }

    public String getFundLevel() {
        return fundLevel;
    }

    public void setFundLevel(String fundLevel) {
        this.fundLevel = fundLevel;
    }

    public String getPaperProofCover() {
        return paperProofCover;
    }

    public void setPaperProofCover(String paperProofCover) {
        this.paperProofCover = paperProofCover;
    }

    public String getPaperProofContent() {
        return paperProofContent;
    }

    public void setPaperProofContent(String paperProofContent) {
        this.paperProofContent = paperProofContent;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPeriodicalLevel() {
        return periodicalLevel;
    }

    public void setPeriodicalLevel(String periodicalLevel) {
        this.periodicalLevel = periodicalLevel;
    }

    /**
     * Each call returns a fresh HashMap. Seven keys are always present and hold null when their
     * field is unset; fundLevel and extra are added only when non-empty. Example: all fields set
     * but fundLevel "" and extra null gives 7 entries; with both set it gives 9. id is never put.
     */
    public Map<String, String> createPaper() {
        Map<String, String> params = new HashMap<>();
        params.put("name", paperName);
        params.put("periodicalName", periodicalName);
        params.put("periodicalTime", periodicalTime);
        params.put("authorLevel", authorLevel);
        // cover and image reuse the JSON keys of the two proof fields, so the map and a parsed
        // reply use the same names.
        params.put("cover",paperProofCover);
        params.put("image",paperProofContent);
        params.put("periodicalLevel",periodicalLevel);


        // TextUtils.isEmpty treats null and "" alike, so either leaves the key out.
        if (!TextUtils.isEmpty(fundLevel)) {
            params.put("fundLevel", fundLevel);
        }

        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }

        return params;
    }

    @Override
    public String toString() {
        return "PaperEntity{" +
                "paperName='" + paperName + '\'' +
                ", periodicalName='" + periodicalName + '\'' +
                ", periodicalTime='" + periodicalTime + '\'' +
                ", periodicalLevel='" + periodicalLevel + '\'' +
                ", authorLevel='" + authorLevel + '\'' +
                ", fundLevel='" + fundLevel + '\'' +
                ", paperProofCover='" + paperProofCover + '\'' +
                ", paperProofContent='" + paperProofContent + '\'' +
                ", id=" + id +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass part first, so DataEntity's fields come before these in the Parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.paperName);
        dest.writeString(this.periodicalName);
        dest.writeString(this.periodicalTime);
        dest.writeString(this.periodicalLevel);
        dest.writeString(this.authorLevel);
        dest.writeString(this.fundLevel);
        dest.writeString(this.paperProofCover);
        dest.writeString(this.paperProofContent);
        dest.writeLong(this.id);
        dest.writeString(this.extra);
    }

    public static final Parcelable.Creator<PaperEntity> CREATOR = new Parcelable.Creator<PaperEntity>() {
        @Override
        public PaperEntity createFromParcel(Parcel source) {
            return new PaperEntity(source);
        }

        @Override
        public PaperEntity[] newArray(int size) {
            return new PaperEntity[size];
        }
    };
}
