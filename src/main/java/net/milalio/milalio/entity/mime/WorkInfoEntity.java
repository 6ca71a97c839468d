/*
 * Plain holder for one published work: an id, a title, a press name and a publish time kept as a
 * long. press has a getter only.
 */
package net.milalio.milalio.entity.mime;

import net.milalio.milalio.entity.DataEntity;

/**
 * A published work of the doctor (name, press, year).
 */
public class WorkInfoEntity extends DataEntity {
    private int id;
    private String name;
    private String press;
    /**
     * A long time value; this class does no conversion, so the class comment's year must be
     * derived by whoever reads it.
     */
    private long publishTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPress() {
        return press;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
