/*
 * Holds one row of the MLMESSAGE table together with some state that is never stored. The stored
 * columns are the fields from id to params. resultParams, spannableContent, searchIndex and
 * selected live only in memory and are lost when the row is read again. params is the stored JSON
 * form of a MsgParams; getResultParams parses it on demand and caches the result in resultParams
 * until setParams replaces the text. selected implements ISelectable for the adapter library.
 */
package net.milalio.milalio.db;

import android.text.SpannableString;

import com.google.gson.Gson;
import com.heaven7.adapter.ISelectable;

import net.milalio.milalio.msg.entity.MsgParams;

/**
 * A chat message of the old message tab; params holds the MsgParams as JSON.
 */
public class MLMessage implements ISelectable {

    private Long id;
    private Long messageId;
    private Long belongUserId;
    private Integer type;
    private Integer senderType;
    private Integer senderId;
    private String senderName;
    private String senderAvatar;
    /**
     * A new object starts at 0, but reading a row with a NULL GROUP_ID through MLMessageDao sets
     * this field to null, so callers must handle both values.
     */
    private Integer groupId = 0;
    private String groupName;
    private String groupAvatar;
    private Integer groupMemberNum;
    private Integer toId;
    private Integer status;
    private String content;
    private Integer derection;
    private Long time;
    private String params;

    /** Not stored; parsed from params on first use. */
    private MsgParams resultParams;
    /**
     * Not a column: MLMessageDao neither binds nor reads it, and the same holds for searchIndex
     * and selected.
     */
    private SpannableString spannableContent;
    private int searchIndex;
    private boolean selected;

    public MLMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(Long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSenderType() {
        return senderType;
    }

    public void setSenderType(Integer senderType) {
        this.senderType = senderType;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public Integer getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(Integer groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public Integer getToId() {
        return toId;
    }

    public void setToId(Integer toId) {
        this.toId = toId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getDerection() {
        return derection;
    }

    public void setDerection(Integer derection) {
        this.derection = derection;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
        // Dropping the cached object makes the next getResultParams parse the new text.
        // MLMessageDao.readEntity also calls this setter, so reloading a row clears the cache too.
        this.resultParams = null;
    }

    public MsgParams getResultParams() {
        // Parses only when nothing is cached and there is text. After setParams(json), the first
        // call builds a MsgParams with a new Gson, and later calls return that same object. With
        // params null, it returns whatever setResultParams stored, possibly null. Gson throws
        // JsonSyntaxException on malformed JSON.
        if (resultParams == null && params != null) {
            resultParams = new Gson().fromJson(params, MsgParams.class);
        }
        return resultParams;
    }

    public void setResultParams(MsgParams resultParams) {
        // Only the in-memory object changes; params, and so the stored row, keep their old text.
        this.resultParams = resultParams;
    }

    public SpannableString getSpannableContent() {
        return spannableContent;
    }

    public void setSpannableContent(SpannableString spannableContent) {
        this.spannableContent = spannableContent;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection state for ISelectable, kept per object and never persisted.
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
