/*
 * Holds counters from the notice reply: one NewGroupBean, a number with a text, for each JSON key
 * such as live, video, newGroup and topic, plus a plain updateCasemCount. notifyType is not tied
 * to any JSON key and starts at 0.
 */
package net.milalio.milalio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 群消息个数
 *
 * @class: NoticeEntity
 * @package: net.milalio.milalio.entity
 */
public class NoticeEntity extends DataEntity {

    /**
     * The two constants are distinct bits, 1 and 2, so a value of 0 has neither set.
     */
    public static final int NOTIFY_TIME = 0x1;
    public static final int NOTIFY_TEAM = 0x2;

    public int notifyType = 0;
    @SerializedName("live")
    private NewGroupBean live;
    @SerializedName("video")
    private NewGroupBean video;
    @SerializedName("groupContent")
    private NewGroupBean groupContent;
    @SerializedName("newGroup")
    private NewGroupBean newGroup;
    /**
     * With no SerializedName it maps to the JSON key of the same name; an absent key leaves it 0.
     */
    private int updateCasemCount;
    @SerializedName("content")
    private NewGroupBean content;
    @SerializedName("event")
    private NewGroupBean event;
    @SerializedName("topic")
    private NewGroupBean topic;

    public NewGroupBean getLive() {
        return live;
    }

    public void setLive(NewGroupBean live) {
        this.live = live;
    }

    public NewGroupBean getVideo() {
        return video;
    }

    public void setVideo(NewGroupBean video) {
        this.video = video;
    }

    public NewGroupBean getGroupContent() {
        return groupContent;
    }

    public void setGroupContent(NewGroupBean groupContent) {
        this.groupContent = groupContent;
    }

    public NewGroupBean getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(NewGroupBean newGroup) {
        this.newGroup = newGroup;
    }

    public int getUpdateCasemCount() {
        return updateCasemCount;
    }

    public void setUpdateCasemCount(int updateCasemCount) {
        this.updateCasemCount = updateCasemCount;
    }

    public NewGroupBean getContent() {
        return content;
    }

    public void setContent(NewGroupBean content) {
        this.content = content;
    }

    public NewGroupBean getEvent() {
        return event;
    }

    public void setEvent(NewGroupBean event) {
        this.event = event;
    }

    public NewGroupBean getTopic() {
        return topic;
    }

    /**
     * A missing key leaves the matching getter returning null, so callers must check before
     * reading num or text.
     */
    public static class NewGroupBean {

        private int num;
        /**
         * Starts as "", so a bean whose JSON omits text gives an empty string rather than null.
         */
        private String text = "";

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
