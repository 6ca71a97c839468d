/*
 * Event payload that carries a count for one item: the item id, a count value, a boolean flag and
 * a CountEventType naming the kind of content the count belongs to. Two constructors build it, and
 * the shorter one leaves flag false. toString prints all four fields, which helps when logging
 * events.
 */
package net.milalio.milalio.eventbus;

/**
 * 计数的eventbus
 */
public class CountEventEntity {
    private int id;
    private int count;
    private CountEventType type;
    private boolean flag;
    /**
     * Being an enum, the type can be compared with == and used as a switch label; it is null only
     * if null is passed to a constructor or to setType.
     */
    public enum CountEventType{
        /**问答*/
        POST,
        /**提问*/
        ANSWER,
        /**病例*/
        CASE,
        /**疗效*/
        VOTE,
        /**点评*/
        COMMENT,
        /**热点*/
        NEWS,
        /**视频点播*/
        VIDEO
    }
    /**
     * Forwards with flag set to false, so new CountEventEntity(5, 2, CASE) holds the same fields
     * as new CountEventEntity(5, 2, false, CASE).
     */
    public CountEventEntity(int id, int count, CountEventType type) {
        this(id,count,false,type);
    }

    public CountEventEntity(int id, int count, boolean flag, CountEventType type) {
        this.id = id;
        this.count = count;
        this.flag = flag;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public CountEventType getType() {
        return type;
    }

    public void setType(CountEventType type) {
        this.type = type;
    }

    /**
     * Prints, for example, CountEventEntity{id=5, count=2, flag=false, type=CASE}, with the enum
     * shown by its constant name.
     */
    @Override
    public String toString() {
        return "CountEventEntity{" +
                "id=" + id +
                ", count=" + count +
                ", flag=" + flag +
                ", type=" + type +
                '}';
    }
}
