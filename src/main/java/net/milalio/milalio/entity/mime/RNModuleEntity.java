/*
 * Holds a module name and its list of route strings, and makes both parcelable. The superclass
 * state is written first, then the name, then the routes as a string list. The Parcel constructor
 * reads them back in that order. routes has no setter, so outside this class it is only ever set
 * through a Parcel.
 */
package net.milalio.milalio.entity.mime;

import android.os.Parcel;
import java.util.ArrayList;
import net.milalio.milalio.entity.DataEntity;

/**
 * A React Native module and the routes it serves.
 */
public class RNModuleEntity extends DataEntity {
    private String name;
    private ArrayList<String> routes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this entity's
     * routes.
     */
    public ArrayList<String> getRoutes() {
        return routes;
    }

    public RNModuleEntity() {
    }

    protected RNModuleEntity(Parcel in) {
        super(in);
        this.name = in.readString();
        // Pairs with writeStringList below. A null list written there comes back as null, not as
        // an empty list.
        this.routes = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeStringList(this.routes);
    }

    public static final Creator<RNModuleEntity> CREATOR = new Creator<RNModuleEntity>() {
        @Override
        public RNModuleEntity createFromParcel(Parcel source) {
            return new RNModuleEntity(source);
        }

        @Override
        public RNModuleEntity[] newArray(int size) {
            return new RNModuleEntity[size];
        }
    };
}
