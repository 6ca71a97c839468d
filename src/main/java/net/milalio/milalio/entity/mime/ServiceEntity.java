/*
 * Describes one service entry: display fields, a link, a type, a permission list, and three int
 * flags. Each flag is exposed as a boolean that is true only when it equals 1. Only some fields
 * have setters; statisticId and hashKey can only be read.
 */
package net.milalio.milalio.entity.mime;

import java.util.ArrayList;
import net.milalio.milalio.entity.DataEntity;

/**
 * A service entry of the mine and practice pages (name, icon, link and who may use it).
 */
public class ServiceEntity extends DataEntity {
    private int id;
    private String serviceName;
    private String serviceIcon;
    private String url;
    private int type;
    private String statisticId;
    private String hashKey;
    /**
     * Integer codes, not ints, so the list can hold null elements and is compared by value, not
     * identity.
     */
    private ArrayList<Integer> permissions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public String getHashKey() {
        return hashKey;
    }

    public ArrayList<Integer> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<Integer> permissions) {
        this.permissions = permissions;
    }

    /**
     * These three are int flags rather than booleans. Only the value 1 counts as set; 0, 2 or -1
     * all read as false.
     */
    private int showRedPoint;
    private int needMultiSited;
    private int agree;

    /**
     * Returns a boolean even though the setter takes an int. Example: setShowRedPoint(2) makes
     * this return false.
     */
    public boolean getShowRedPoint() {
        return showRedPoint == 1;
    }

    public void setShowRedPoint(int showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public int getNeedMultiSited() {
        return needMultiSited;
    }

    /**
     * The boolean view of needMultiSited. getNeedMultiSited above still returns the raw int for
     * callers that need the code itself.
     */
    public boolean isNeedMultiSited() {
        return needMultiSited == 1;
    }

    public int getAgree() {
        return agree;
    }

    /**
     * True only for 1. getAgree keeps the raw value available.
     */
    public boolean isAgree() {
        return agree == 1;
    }
}
