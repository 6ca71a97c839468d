/*
 * Holds one unsent message text, keyed by a user id and a conversation id. It has plain getters
 * and setters and no defaults, so any field can be null.
 */
package net.milalio.milalio.im.db;

/**
 * 草稿
 */
public class MedDraft {

    private Long userId;
    private Long conversationId;
    private String content;

    /**
     * Stores the three values as given, nulls included.
     */
    public MedDraft(Long userId, Long conversationId, String content) {

        this.userId = userId;
        this.conversationId = conversationId;
        this.content = content;
    }
    
    public MedDraft() {
    }
    
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
