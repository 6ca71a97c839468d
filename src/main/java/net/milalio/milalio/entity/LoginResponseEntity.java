/*
 * Holds a login reply decoded from JSON through the SerializedName keys and lets it travel in a
 * Parcel. writeToParcel and the Parcel constructor handle the superclass part first and then
 * session, origSess, serverTime and the nested user in one fixed order, so the two must change
 * together.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginResponseEntity extends DataEntity implements Parcelable {

    @SerializedName("sess")
    private String session;
    @SerializedName("sessName")
    private String origSess;
    @SerializedName("user")
    private UserDetailEntity userEntity;
    @SerializedName("serverTime")
    private long serverTime;

    public LoginResponseEntity() {
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getOrigSess() {
        return origSess;
    }

    public void setOrigSess(String origSess) {
        this.origSess = origSess;
    }

    public UserDetailEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserDetailEntity userEntity) {
        this.userEntity = userEntity;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.session);
        dest.writeString(this.origSess);
        dest.writeLong(this.serverTime);
        // The user is written last; a null user is written as a null marker and comes back as
        // null.
        dest.writeParcelable(this.userEntity, flags);
    }

    protected LoginResponseEntity(Parcel in) {
        super(in);
        this.session = in.readString();
        this.origSess = in.readString();
        this.serverTime = in.readLong();
        // The UserDetailEntity class loader lets readParcelable find that type's CREATOR; these
        // reads follow the write order exactly, and a swap would shift every later value.
        this.userEntity = in.readParcelable(UserDetailEntity.class.getClassLoader());
    }

    public static final Creator<LoginResponseEntity> CREATOR = new Creator<LoginResponseEntity>() {
        @Override
        public LoginResponseEntity createFromParcel(Parcel source) {
            return new LoginResponseEntity(source);
        }

        @Override
        public LoginResponseEntity[] newArray(int size) {
            return new LoginResponseEntity[size];
        }
    };
}
