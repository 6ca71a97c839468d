/*
 * Holds one card's data as Gson decodes it from the keys in the @SerializedName annotations: a
 * user, an EvaluationEntity of scores, a rank description string and a QR share link. The class
 * moves between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, after the DataEntity part.
 */
package net.milalio.milalio.entity.angelvalley;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserBaseEntity;

public class AngelDocCardInfoEntity extends DataEntity {

    @SerializedName("user")
    private UserBaseEntity userInfo;

    @SerializedName("score")
    private EvaluationEntity evaluationInfo;

    /**
     * Filled from the "rankDesc" key and kept as the text the server sends; no number is parsed
     * from it.
     */
    @SerializedName("rankDesc")
    private String percentage;

    @SerializedName("qrShareUrl")
    private String qrJumpUrl;

    public UserBaseEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBaseEntity userInfo) {
        this.userInfo = userInfo;
    }

    public EvaluationEntity getEvaluationInfo() {
        return evaluationInfo;
    }

    public void setEvaluationInfo(EvaluationEntity evaluationInfo) {
        this.evaluationInfo = evaluationInfo;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getQrJumpUrl() {
        // Turns a null or empty link into "", so callers can use the result without a null check.
        return TextUtils.isEmpty(qrJumpUrl) ? "" : qrJumpUrl;
    }

    public void setQrJumpUrl(String qrJumpUrl) {
        this.qrJumpUrl = qrJumpUrl;
    }

    @Override
    public String toString() {
        return "AngelDocCardInfoEntity{" +
                "userInfo=" + userInfo +
                ", evaluationInfo=" + evaluationInfo +
                ", percentage=" + percentage +
                ", qrJumpUrl='" + qrJumpUrl + '\'' +
                '}';
    }

    public AngelDocCardInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the Parcel constructor calls super(in) first, so both
        // sides stay aligned. A null userInfo or evaluationInfo is written as a null entry and
        // comes back as null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.evaluationInfo, flags);
        dest.writeString(this.percentage);
        dest.writeString(this.qrJumpUrl);
    }

    protected AngelDocCardInfoEntity(Parcel in) {
        super(in);
        // Each nested object is read with its own class loader so the Parcel can find its CREATOR.
        // These reads must follow the write order in writeToParcel field for field, or every later
        // value is read from the wrong place.
        this.userInfo = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.evaluationInfo = in.readParcelable(EvaluationEntity.class.getClassLoader());
        this.percentage = in.readString();
        this.qrJumpUrl = in.readString();
    }

    public static final Parcelable.Creator<AngelDocCardInfoEntity> CREATOR = new Parcelable.Creator<AngelDocCardInfoEntity>() {
        @Override
        public AngelDocCardInfoEntity createFromParcel(Parcel source) {
            return new AngelDocCardInfoEntity(source);
        }

        @Override
        public AngelDocCardInfoEntity[] newArray(int size) {
            return new AngelDocCardInfoEntity[size];
        }
    };
}
