/*
 * Extends the base user record with contribution-ranking numbers: total and today's contributions,
 * likes, rank, follow and like flags, and today's beat-percentage. The follow and like flags are
 * stored as ints from JSON, and the boolean readers treat only the value 1 as true. writeToParcel
 * appends these ints after the UserBaseEntity data, and the parcel constructor reads them back in
 * the same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 贡献榜用户信息
 */
public class ContributeUserEntity extends UserBaseEntity{
	@SerializedName("contributions")
	private int contributionsNum;
	@SerializedName("up")
	private int upNum;
	/**
	 * topConNum and deaseID have no SerializedName. They are set through their setters or from a
	 * parcel.
	 */
	private int topConNum;
	@SerializedName("ranking")
	private int placeOfCase;
	@Expose
	@SerializedName("hasFollowed")
	private int focusStatus;
	@SerializedName("hasUp")
	private int isUp;
	private int deaseID;
	@SerializedName("todayBeyond")
	private int percent;//今日贡献超过了百分之多少的用户
	@SerializedName("todayContributions")
	private int todayConstris;//今日贡献数
	
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	public int getTodayConstris() {
		return todayConstris;
	}
	public void setTodayConstris(int todayConstris) {
		this.todayConstris = todayConstris;
	}
	@Override
	public String toString() {
		return "ContributeUserEntity{" +
				"topConNum=" + topConNum +
				", focusStatus=" + focusStatus +
				", contributionsNum=" + contributionsNum +
				", upNum=" + upNum +
				", placeOfCase=" + placeOfCase +
				", isUp=" + isUp +
				", deaseID=" + deaseID +
				", percent=" + percent +
				", todayConstris=" + todayConstris +
				'}';
	}
	/**
	 * Returns the incremented value without storing it. With upNum 4 it returns 5 and the field
	 * stays 4, so the caller must pass the result to setUpNum to keep it.
	 */
	public int addUpNum(){
		return upNum + 1;
	}
	
	public int getDeaseID() {
		return deaseID;
	}
	public void setDeaseID(int deaseID) {
		this.deaseID = deaseID;
	}
	public int getIsUp() {
		return isUp;
	}
	/**
	 * Only exactly 1 counts as liked; 0, 2 or -1 all give false. getIsUp returns the raw int.
	 */
	public boolean isUp() {
		return isUp == 1;
	}
	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}
	public int getTopConNum() {
		return topConNum;
	}
	public void setTopConNum(int topConNum) {
		this.topConNum = topConNum;
	}
	public int getContributionsNum() {
		return contributionsNum;
	}
	public int getPlaceOfCase() {
		return placeOfCase;
	}
	public void setPlaceOfCase(int placeOfCase) {
		this.placeOfCase = placeOfCase;
	}
	public void setContributionsNum(int contributionsNum) {
		this.contributionsNum = contributionsNum;
	}
	public int getUpNum() {
		return upNum;
	}
	public void setUpNum(int upNum) {
		this.upNum = upNum;
	}

	public void setFocusStatus(int focusStatus) {
		this.focusStatus = focusStatus;
	}

	/**
	 * Returns a boolean although the setter takes an int; only 1 yields true.
	 */
	public boolean getFocusStatus() {
		return focusStatus == 1;
	}

	public ContributeUserEntity() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Subclass ints follow the UserBaseEntity data, so the parent's writeToParcel must run
		// first to match super(in) in the constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.topConNum);
		dest.writeInt(this.focusStatus);
		dest.writeInt(this.contributionsNum);
		dest.writeInt(this.upNum);
		dest.writeInt(this.placeOfCase);
		dest.writeInt(this.isUp);
		dest.writeInt(this.deaseID);
		dest.writeInt(this.percent);
		dest.writeInt(this.todayConstris);
	}

	protected ContributeUserEntity(Parcel in) {
		super(in);
		this.topConNum = in.readInt();
		this.focusStatus = in.readInt();
		this.contributionsNum = in.readInt();
		this.upNum = in.readInt();
		this.placeOfCase = in.readInt();
		this.isUp = in.readInt();
		this.deaseID = in.readInt();
		this.percent = in.readInt();
		this.todayConstris = in.readInt();
	}

	public static final Parcelable.Creator<ContributeUserEntity> CREATOR = new Parcelable.Creator<ContributeUserEntity>() {
		@Override
		public ContributeUserEntity createFromParcel(Parcel source) {
			return new ContributeUserEntity(source);
		}

		@Override
		public ContributeUserEntity[] newArray(int size) {
			return new ContributeUserEntity[size];
		}
	};
}
