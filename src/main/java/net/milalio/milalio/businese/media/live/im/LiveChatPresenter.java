/*
 * Forwards chat events to a LiveChatCallback, filling fixed defaults for system notices and
 * unpacking broadcast messages into separate chat fields.
 */
package net.milalio.milalio.businese.media.live.im;

import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.entity.im.MessageItem;

public class LiveChatPresenter {

    private LiveChatCallback callback;

    public LiveChatPresenter(LiveChatCallback callback) {
        this.callback = callback;
    }

    public void notifyText(String txt) {
        // System notices carry no sender name, are never marked self, and always pass true as
        // isIGag.
        callback.onSystemMessage(null, txt, false, true);
    }

    public void notifyMessage(int userId, String name, final String text, boolean isSelf,
                              boolean isGag, String sa, String hospital,
                              LiveBroadMessage item) {
        callback.onChatMessage(userId, name, text, isSelf, isGag, sa, hospital, item);
    }

    public void handleBroadcast(LiveBroadMessage item, long userId) {
        // isSelf compares the sender id with the given userId, so the caller decides whose
        // messages count as self.
        notifyMessage(item.getSid(), item.getSn(), item.getMessage(), item.getSid() == userId,
                item.isForbidden(), item.getSa(), item.getHospital(), item);
    }

    public void notifyForbidden(boolean forbidden) {
        callback.setForbidden(forbidden);
    }

    public void notifyItem(MessageItem item) {
        callback.onMessageFailed(item);
    }

    public void notifyItemSent(boolean sent, MessageItem item) {
        callback.onMessageSent(sent, item);
    }
}
