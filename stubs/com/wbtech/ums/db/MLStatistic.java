// Stand-in for the UMS SDK's statistic record, the entity that com.wbtech.ums.db.MLStatisticDao stores.
package com.wbtech.ums.db;

/**
 * A plain holder of one record's four nullable fields, built only through the all-fields
 * constructor.
 */
public class MLStatistic {
    private Long id;
    private String type;
    private Long time;
    private String content;

    public MLStatistic(Long id, String type, Long time, String content) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
