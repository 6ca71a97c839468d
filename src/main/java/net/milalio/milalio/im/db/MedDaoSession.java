/*
 * Holds the conversation and message DAOs for one greenDAO session and returns them through
 * getters; the protected constructor passes a null database.
 */
package net.milalio.milalio.im.db;

import de.greenrobot.dao.AbstractDaoSession;

public class MedDaoSession extends AbstractDaoSession {

    private MedConversationDao conversationDao;
    private MedMessageDao messageDao;

    protected MedDaoSession() {
        super(null);
    }

    public MedConversationDao getConversationDao() {
        return conversationDao;
    }

    public MedMessageDao getMessageDao() {
        return messageDao;
    }

}
