/*
 * Plain holder for one job entry: an id, a name, and start and end times kept as longs, each with
 * a getter and a setter.
 */
package net.milalio.milalio.entity.mime;

import net.milalio.milalio.entity.DataEntity;

/**
 * A job of the doctor (name, from and to; endTime 0 is up to now).
 */
public class JobInfoEntity extends DataEntity {
    private int id;
    private String name;
    private long startTime;
    /**
     * Per the class comment, 0 means the job lasts up to now. Code that formats this value must
     * test for 0 before treating it as a time.
     */
    private long endTime;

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
