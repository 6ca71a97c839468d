/*
 * Carries a route description from the server: an app version, an app range, a build hash and a
 * list of modules. Gson fills it from the JSON keys in the annotations, and it moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel is read back strictly by position. CREATOR is the
 * entry point the platform uses to rebuild an instance.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.milalio.milalio.entity.mime.RNModuleEntity;

public class RNRouteEntity implements Parcelable {
    @SerializedName("appVersion")
    private String       appVersion;
    @SerializedName("appRange")
    private String       appRange;
    @SerializedName("buildHash")
    private String       buildHash;
    @SerializedName("modules")
    private ArrayList<RNModuleEntity> modules;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppRange() {
        return appRange;
    }

    public void setAppRange(String appRange) {
        this.appRange = appRange;
    }

    public String getBuildHash() {
        return buildHash;
    }

    public void setBuildHash(String buildHash) {
        this.buildHash = buildHash;
    }

    public ArrayList<RNModuleEntity> getModules() {
        return modules;
    }

    public void setModules(ArrayList<RNModuleEntity> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        return "RNRouteEntity{" +
                "appVersion='" + appVersion + '\'' +
                ", appRange='" + appRange + '\'' +
                ", buildHash='" + buildHash + '\'' +
                ", modules=" + modules +
                '}';
    }

    public RNRouteEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the three strings may be null, and writeString and readString carry null through
        // unchanged.
        dest.writeString(this.appVersion);
        dest.writeString(this.appRange);
        dest.writeString(this.buildHash);
        // writeTypedList writes a marker for a null list, so createTypedArrayList reads it back as
        // null rather than as an empty list. Each element is written through RNModuleEntity's own
        // writeToParcel.
        dest.writeTypedList(this.modules);
    }

    protected RNRouteEntity(Parcel in) {
        this.appVersion = in.readString();
        this.appRange = in.readString();
        this.buildHash = in.readString();
        // RNModuleEntity.CREATOR rebuilds each module in the order it was written.
        this.modules = in.createTypedArrayList(RNModuleEntity.CREATOR);
    }

    public static final Creator<RNRouteEntity> CREATOR = new Creator<RNRouteEntity>() {
        @Override
        public RNRouteEntity createFromParcel(Parcel source) {
            return new RNRouteEntity(source);
        }

        @Override
        public RNRouteEntity[] newArray(int size) {
            return new RNRouteEntity[size];
        }
    };
}
