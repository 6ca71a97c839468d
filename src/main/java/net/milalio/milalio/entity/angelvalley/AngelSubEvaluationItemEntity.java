/*
 * Holds one step of an angel evaluation item: title, tips and description, a level, progress as
 * done and total steps, and the score the step adds. It travels as a Parcel through DataEntity,
 * with three strings and then four ints after the superclass part. The transient lineVisible flag
 * is set by the list and is never parceled.
 */
package net.milalio.milalio.entity.angelvalley;

import android.os.Parcel;
import net.milalio.milalio.entity.DataEntity;

/**
 * One step of an angel evaluation item: progress and the score it adds; lineVisible is the list's state.
 */
public class AngelSubEvaluationItemEntity extends DataEntity {
    private String title;
    private String tips;
    private String description;
    private int level;
    /**
     * Both step fields are raw counts, so a caller that computes doneSteps / totalSteps as a ratio
     * must handle a totalSteps of 0.
     */
    private int doneSteps;
    private int totalSteps;
    private int angelScoreIncrease;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDoneSteps() {
        return doneSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getAngelScoreIncrease() {
        return angelScoreIncrease;
    }

    public AngelSubEvaluationItemEntity() {
    }

    /**
     * Reads the superclass part, then the three strings and the four ints, in the order
     * writeToParcel writes them.
     */
    protected AngelSubEvaluationItemEntity(Parcel in) {
        super(in);
        this.title = in.readString();
        this.tips = in.readString();
        this.description = in.readString();
        this.level = in.readInt();
        this.doneSteps = in.readInt();
        this.totalSteps = in.readInt();
        this.angelScoreIncrease = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lineVisible is not written. Field initializers also run in the parcel constructor, so
        // every unparcelled copy starts with lineVisible true, whatever the original held.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.tips);
        dest.writeString(this.description);
        dest.writeInt(this.level);
        dest.writeInt(this.doneSteps);
        dest.writeInt(this.totalSteps);
        dest.writeInt(this.angelScoreIncrease);
    }

    public static final Creator<AngelSubEvaluationItemEntity> CREATOR = new Creator<AngelSubEvaluationItemEntity>() {
        @Override
        public AngelSubEvaluationItemEntity createFromParcel(Parcel source) {
            return new AngelSubEvaluationItemEntity(source);
        }

        @Override
        public AngelSubEvaluationItemEntity[] newArray(int size) {
            return new AngelSubEvaluationItemEntity[size];
        }
    };

    /** whether the row draws its divider (set by the list) */
    public transient boolean lineVisible = true;
}
