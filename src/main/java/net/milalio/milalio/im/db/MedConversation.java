/*
 * Holds one chat conversation row for the local database: its peer or group, display options,
 * unread count and flags, and the DAO session it is bound to. Values arrive through the full
 * constructor or the setters, and attachDaoSession links the object to a session whose
 * conversation DAO is kept beside it. Several getters turn a null field into a default. Some of
 * them store that default back into the field, so reading can change the object, while the others
 * only return it.
 */
package net.milalio.milalio.im.db;

/**
 * Conversation entity.
 */
public class MedConversation {

    /**
     * Boxed so it can be null; getId returns it unchanged, with no default.
     */
    private Long id;

    /**
     * 0：单聊，1：群聊
     */
    private Integer type;
    /**
     * 最后一条消息的收发时间戳
     */
    private Long lastTime;
    private String userCode;
    private String nickname;
    private String avatarUrl;
    private Long groupId;
    /**
     * 1：显示消息，2：显示聊天昵称，3：都显示
     */
    private Integer showType;
    /**
     * 本地未读消息的个数
     */
    private Integer unreadCount;
    /**
     * 置顶
     */
    private Boolean top;
    /**
     * 免打扰
     */
    private Boolean muted;
    /**
     * 隐藏会话
     */
    private Boolean hidden;
    private Boolean atMe;
    /**
     * 收藏
     */
    private Boolean saved;
    /**
     * 更新时间
     */
    private Long updateTime;

    /**
     * Transient, like myDao, so neither is part of Java-serialized state; both are set only by
     * attachDaoSession.
     */
    private transient MedDaoSession daoSession;

    private transient MedConversationDao myDao;

    /**
     * Copies every argument as given, nulls included; defaults are applied later by the getters,
     * not here.
     */
    public MedConversation(Long id, Integer type, Long lastTime, String userCode, String nickname,
            String avatarUrl, Long groupId, Integer showType, Integer unreadCount, Boolean top,
            Boolean muted, Boolean hidden, Boolean atMe, Boolean saved, Long updateTime) {
        this.id = id;
        this.type = type;
        this.lastTime = lastTime;
        this.userCode = userCode;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.groupId = groupId;
        this.showType = showType;
        this.unreadCount = unreadCount;
        this.top = top;
        this.muted = muted;
        this.hidden = hidden;
        this.atMe = atMe;
        this.saved = saved;
        this.updateTime = updateTime;
    }
    
    public MedConversation() {
    }

    /**
     * Sets both session fields together. Passing null also clears myDao, so the two never point at
     * different sessions; otherwise myDao is whatever the session's getConversationDao returns.
     */
    public void attachDaoSession(MedDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getConversationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 0：单聊，1：群聊 */
    public Integer getType() {
        // A null type reads as 0 but the field stays null, so the stored value and the returned
        // one differ until setType is called.
        return type == null ? 0 : type;
    }

    /** 0：单聊，1：群聊 */
    public void setType(Integer type) {
        this.type = type;
    }

    /** 最后一条消息的收发时间戳 */
    public Long getLastTime() {
        // Unlike getType, this writes 0L into the field on a null read, so after one call the
        // object holds 0 rather than null.
        if(lastTime == null){
            lastTime = 0L;
        }
        return lastTime;
    }

    /** 最后一条消息的收发时间戳 */
    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /** 1：显示消息，2：显示聊天昵称，3：都显示 */
    public Integer getShowType() {
        // A null showType becomes 2 and is stored, so a conversation built with the no-argument
        // constructor reports 2 from its first read on.
        if(showType == null){
            showType = 2;
        }
        return showType;
    }

    /** 1：显示消息，2：显示聊天昵称，3：都显示 */
    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    /** 本地未读消息的个数 */
    public Integer getUnreadCount() {
        // Same lazy default as getLastTime: null is replaced by 0 in the field before it is
        // returned.
        if(unreadCount == null){
            unreadCount = 0;
        }
        return unreadCount;
    }

    /** 本地未读消息的个数 */
    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    /** 置顶 */
    public Boolean getTop() {
        // Returns false for null without storing it.
        return top == null ? false : top;
    }

    /** 置顶 */
    public void setTop(Boolean top) {
        this.top = top;
    }

    /** 免打扰 */
    public Boolean getMuted() {
        // No default here: a flag that was never set comes back as null, so a caller that unboxes
        // it needs a null check.
        return muted;
    }

    /** 免打扰 */
    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    /** 隐藏会话 */
    public Boolean getHidden() {
        // Returned as stored, null included.
        return hidden;
    }

    /** 隐藏会话 */
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getAtMe() {
        // Null becomes false and is stored, the same lazy default as getShowType and
        // getUnreadCount.
        if(atMe == null){
            atMe = false;
        }
        return atMe;
    }

    public void setAtMe(Boolean atMe) {
        this.atMe = atMe;
    }

    /** 收藏 */
    public Boolean getSaved() {
        return saved;
    }

    /** 收藏 */
    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    /** 更新时间 */
    public Long getUpdateTime() {
        return updateTime;
    }

    /** 更新时间 */
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
