package net.milalio.milalio.businese.msg.impl;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.entity.WebUnreadMsgEntity;

/**
 * The unread counts of the chat sessions, for web pages that show them.
 */
public class UnreadMsgStore {

    /** Hands each session that has unread messages (its id and count) to the consumer. */
    public void loadUnreadMessages(Consumer<List<WebUnreadMsgEntity>> consumer) {
        List<WebUnreadMsgEntity> unread = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (ChatSession session : realm.where(ChatSession.class).findAll()) {
                if (session.getUnreadMsgCount() > 0) {
                    WebUnreadMsgEntity entity = new WebUnreadMsgEntity();
                    entity.setSessionId(session.getId());
                    entity.setUnreadCount(session.getUnreadMsgCount());
                    unread.add(entity);
                }
            }
        }
        try {
            consumer.accept(unread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
