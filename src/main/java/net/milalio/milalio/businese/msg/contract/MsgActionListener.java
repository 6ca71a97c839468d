/*
 * Contract for saving messages and for sending each message kind into a given ChatSession, from
 * plain text and mentions to media, emoji, files, contact cards and shared content.
 */
package net.milalio.milalio.businese.msg.contract;

import java.util.List;

import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;

/**
 * 自定义消息从 包含 1.发送消息 2.缓存消息 共两个动作
 */

public interface MsgActionListener {

    void saveMessage(MsgDbEntity messageDB);

    void openSession(ChatSession session);

    void sendText(ChatSession session, String text);

    /**
     * The int type tells the implementation which media kind the file at path holds.
     */
    void sendMediaMessage(ChatSession session, String path, int type);

    /**
     * The mentioned users are passed alongside the text as a separate list.
     */
    void sendAtMessage(ChatSession session, String s, List<UserBaseEntity> listUserAt);

    void sendEmoji(ChatSession session, EmojiconEntity emojiconEntity);

    void sendFile(ChatSession session, FileEntity resultBean);

    void sendContactCard(ChatSession session, UserDetailEntity user);

    void sendShareContent(ChatSession session, ShareContentParams params);

}
