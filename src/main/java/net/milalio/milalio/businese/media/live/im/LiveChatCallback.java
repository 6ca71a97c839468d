/*
 * Receives chat events from LiveChatPresenter, one method per kind: system text, chat messages
 * with sender details, gag state, and send results for a MessageItem.
 */
package net.milalio.milalio.businese.media.live.im;

import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.entity.im.MessageItem;

public interface LiveChatCallback {

    void setForbidden(boolean forbidden);

    void onSystemMessage(String sn, String text, boolean isSelf, boolean isIGag);

    void onChatMessage(int id, String name, String text, boolean isSelf,
                       boolean isGag, String sa, String hospital, LiveBroadMessage item);

    void onMessageFailed(MessageItem item);
    void onMessageSent(final boolean sent, final MessageItem item);

}
