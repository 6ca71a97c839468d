/*
 * Data holder for one award entry, extending DataEntity: an id, a name, a sequence number and an
 * integer publish time, each read and written through a plain getter and setter.
 */
package net.milalio.milalio.entity.mime;

import net.milalio.milalio.entity.DataEntity;

public class AwardInfoEntity extends DataEntity{
    private int id;
    private String name;
    private int awardSequence;
    private int publishTime;
    /**
     * Only the sequence is set here, so id and publishTime stay 0 and name stays null until their
     * setters run.
     */
    public AwardInfoEntity(int awardSequence){
        this.awardSequence = awardSequence;
    }

    public int getAwardSequence() {
        return awardSequence;
    }

    public void setAwardSequence(int awardSequence) {
        this.awardSequence = awardSequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
