/*
 * Holds one score dimension: a raw score, its maximum, an optional preset percentage and a weight
 * read from "weight". getPercentage returns the preset value or works it out from score and
 * maximumScore. The parcel code writes score, percentage, maximumScore and coefficient after the
 * DataEntity part, and the Parcel constructor reads them back in that order.
 */
package net.milalio.milalio.entity.angelvalley;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.entity.DataEntity;

public class BattleScoreEntity extends DataEntity {

    /**
     * -1 marks a percentage that was not given. Any other value, including 0, is returned
     * unchanged by getPercentage.
     */
    private int percentage = -1;

    private int maximumScore;

    private int score;

    /**
     * 所占权重
     */
    @SerializedName("weight")
    private double coefficient = 0.5;

    public BattleScoreEntity() {
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    // -1 means not set: derive it from score and maximumScore
    public int getPercentage() {
        if (percentage != -1) {
            return percentage;
        }
        // The arithmetic is integer division done before the Float wrap, so the remainder is
        // dropped. For example, score 37 with maximumScore 80 gives 3700 / 80 = 46. A zero maximum
        // returns 0 instead of dividing, which also covers a newly built entity.
        return maximumScore == 0 ? 0 : Float.valueOf(score * 100 / maximumScore).intValue();
    }

    public double getCoefficient() {
        return coefficient;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return "BattleScoreEntity{" +
                "score=" + score +
                ", percentage=" + percentage +
                ", maximumScore=" + maximumScore +
                '}';
    }

    public int getMaximumScore() {
        return maximumScore;
    }

    public void setMaximumScore(int maximumScore) {
        this.maximumScore = maximumScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.score);
        // The raw field is written, not getPercentage(), so a -1 survives the round trip and the
        // reader still works the value out itself.
        dest.writeInt(this.percentage);
        dest.writeInt(this.maximumScore);
        dest.writeDouble(this.coefficient);
    }

    protected BattleScoreEntity(Parcel in) {
        super(in);
        this.score = in.readInt();
        this.percentage = in.readInt();
        this.maximumScore = in.readInt();
        this.coefficient = in.readDouble();
    }

    public static final Parcelable.Creator<BattleScoreEntity> CREATOR = new Parcelable.Creator<BattleScoreEntity>() {
        @Override
        public BattleScoreEntity createFromParcel(Parcel source) {
            return new BattleScoreEntity(source);
        }

        @Override
        public BattleScoreEntity[] newArray(int size) {
            return new BattleScoreEntity[size];
        }
    };
}
