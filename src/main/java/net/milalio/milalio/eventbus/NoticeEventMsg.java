/*
 * Event that pairs an int id with a NoticeType. Its only constructor sets both fields, which are
 * public and mutable and have no accessors.
 */
package net.milalio.milalio.eventbus;

public class NoticeEventMsg {
    public int id;
    public NoticeType type;
    public enum  NoticeType{
        ADD_NEWS_COMMENT,
        DEL_NEWS_COMMENT,
        ADD_NEWS_CHANNEL,
        DEL_NEWS_CHANNEL,
        SUBSCRIBLE_TOPIC,
        UNSUBSCRIBLE_TOPIC,
        CHANGE_NEWS_CHNNEL,
        CHANGE_SYN_DATA
    }
    public NoticeEventMsg(int id,NoticeType type){
        this.id = id;
        this.type = type;
    }
}
