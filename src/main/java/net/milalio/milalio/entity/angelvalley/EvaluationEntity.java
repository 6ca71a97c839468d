/*
 * Groups five BattleScoreEntity dimensions with a total score and a trained flag. On first call,
 * each dimension getter creates and stores an empty BattleScoreEntity when its field is null, so
 * callers never get null. Later calls return that same stored object. The total is kept as a
 * double but read and set through ints. Parceling writes the DataEntity part, the five dimensions,
 * isTrained and totalScore, and the Parcel constructor reads them back in that order.
 */
package net.milalio.milalio.entity.angelvalley;

import android.os.Parcel;
import android.os.Parcelable;

import net.milalio.milalio.entity.DataEntity;

public class EvaluationEntity extends DataEntity {
    private BattleScoreEntity identity;
    private BattleScoreEntity relation;
    private BattleScoreEntity brand;
    private BattleScoreEntity skill;
    private BattleScoreEntity activity;

    private double totalScore;

    private int isTrained;

    public BattleScoreEntity getIdentity() {
        // A score created here has maximumScore 0 and percentage -1, so its getPercentage returns
        // 0.
        if (identity == null) {
            identity = new BattleScoreEntity();
        }
        return identity;
    }

    public void setIdentity(BattleScoreEntity identity) {
        this.identity = identity;
    }

    public BattleScoreEntity getRelation() {
        if (relation == null) {
            relation = new BattleScoreEntity();
        }
        return relation;
    }

    public void setRelation(BattleScoreEntity relation) {
        this.relation = relation;
    }

    public BattleScoreEntity getBrand() {
        if (brand == null) {
            brand = new BattleScoreEntity();
        }
        return brand;
    }

    public void setBrand(BattleScoreEntity brand) {
        this.brand = brand;
    }

    public BattleScoreEntity getSkill() {
        if (skill == null) {
            skill = new BattleScoreEntity();
        }
        return skill;
    }

    public void setSkill(BattleScoreEntity skill) {
        this.skill = skill;
    }

    public BattleScoreEntity getActivity() {
        if (activity == null) {
            activity = new BattleScoreEntity();
        }
        return activity;
    }

    public void setActivity(BattleScoreEntity activity) {
        this.activity = activity;
    }


    public int getIsTrained() {
        return isTrained;
    }

    public void setIsTrained(int isTrained) {
        this.isTrained = isTrained;
    }

    public int getTotalScore() {
        // The cast drops the fraction, so a stored 87.6 is returned as 87.
        return (int) totalScore;
    }

    public void setTotalScore(int totalScore) {
        // Only whole numbers can be set through this method; the int widens to a double when
        // stored.
        this.totalScore = totalScore;
    }

    @Override
    public String toString() {
        return "EvaluationEntity{" +
                "identity=" + identity +
                ", relation=" + relation +
                ", brand=" + brand +
                ", skill=" + skill +
                ", activity=" + activity +
                ", isTrained=" + isTrained +
                ", totalScore=" + totalScore +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The fields are written directly, not through the getters, so a dimension that was never
        // read or set goes out as null. It comes back as null, and the lazy getters fill it in
        // again after unparceling.
        dest.writeParcelable(this.identity, flags);
        dest.writeParcelable(this.relation, flags);
        dest.writeParcelable(this.brand, flags);
        dest.writeParcelable(this.skill, flags);
        dest.writeParcelable(this.activity, flags);
        dest.writeInt(this.isTrained);
        dest.writeDouble(this.totalScore);
    }

    public EvaluationEntity() {
    }

    protected EvaluationEntity(Parcel in) {
        super(in);
        // Reads must match the write order: identity, relation, brand, skill, activity, then
        // isTrained before totalScore.
        this.identity = in.readParcelable(BattleScoreEntity.class.getClassLoader());
        this.relation = in.readParcelable(BattleScoreEntity.class.getClassLoader());
        this.brand = in.readParcelable(BattleScoreEntity.class.getClassLoader());
        this.skill = in.readParcelable(BattleScoreEntity.class.getClassLoader());
        this.activity = in.readParcelable(BattleScoreEntity.class.getClassLoader());
        this.isTrained = in.readInt();
        this.totalScore = in.readDouble();
    }

    public static final Parcelable.Creator<EvaluationEntity> CREATOR = new Parcelable.Creator<EvaluationEntity>() {
        @Override
        public EvaluationEntity createFromParcel(Parcel source) {
            return new EvaluationEntity(source);
        }

        @Override
        public EvaluationEntity[] newArray(int size) {
            return new EvaluationEntity[size];
        }
    };
}
