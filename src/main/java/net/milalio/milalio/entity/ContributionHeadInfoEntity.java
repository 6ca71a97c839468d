/*
 * Bundles two ranking records for the head of a contribution list: the day's top contributor from
 * the "today" key and the current user's own entry from the "my" key. Either may be null if the
 * JSON omits it. Both are parcelled as nested ContributeUserEntity objects after the DataEntity
 * data, and myContribute is written before todayTopContribution.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 贡献榜头部的信息实体类
 */
public class ContributionHeadInfoEntity extends DataEntity {
	/**
	 * 今日贡献榜top1用户
	 */
	@SerializedName("today")
	private ContributeUserEntity todayTopContribution;
	/**
	 * 我的贡献榜信息
	 */
	@SerializedName("my")
	private ContributeUserEntity myContribute;
	
	public ContributeUserEntity getMyContribute() {
		return myContribute;
	}
	public void setMyContribute(ContributeUserEntity myContribute) {
		this.myContribute = myContribute;
	}
	
	public ContributeUserEntity getTodayTopContribution() {
		return todayTopContribution;
	}
	public void setTodayTopContribution(ContributeUserEntity todayTopContribution) {
		this.todayTopContribution = todayTopContribution;
	}

	@Override
	public String toString() {
		return "ContributionHeadInfoEntity{" +
				"myContribute=" + myContribute +
				", todayTopContribution=" + todayTopContribution +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The write order is myContribute, then todayTopContribution, which is the reverse of the
		// declaration order; the constructor reads in this same order.
		dest.writeParcelable(this.myContribute, flags);
		dest.writeParcelable(this.todayTopContribution, flags);
	}

	public ContributionHeadInfoEntity() {
	}

	protected ContributionHeadInfoEntity(Parcel in) {
		super(in);
		// The ContributeUserEntity class loader lets readParcelable find that subclass instead of
		// only UserBaseEntity.
		this.myContribute = in.readParcelable(ContributeUserEntity.class.getClassLoader());
		this.todayTopContribution = in.readParcelable(ContributeUserEntity.class.getClassLoader());
	}

	public static final Parcelable.Creator<ContributionHeadInfoEntity> CREATOR = new Parcelable.Creator<ContributionHeadInfoEntity>() {
		@Override
		public ContributionHeadInfoEntity createFromParcel(Parcel source) {
			return new ContributionHeadInfoEntity(source);
		}

		@Override
		public ContributionHeadInfoEntity[] newArray(int size) {
			return new ContributionHeadInfoEntity[size];
		}
	};
}
