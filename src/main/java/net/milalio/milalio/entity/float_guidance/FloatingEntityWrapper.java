package net.milalio.milalio.entity.float_guidance;

import java.util.ArrayList;
import net.milalio.milalio.entity.DataEntity;

/**
 * The floating guide pages and the app version they are for.
 */
public class FloatingEntityWrapper<T> extends DataEntity {
    private ArrayList<T> list;
    private int version;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
