/*
 * Tracks muted chat users as string ids and marks their items in a message adapter. A mute change
 * arrives either through the dialog listener method or as a LIVE_USER_TALK_FORBIDDEN event. It
 * updates the id list and every item from that sender, then posts LIVE_USER_TALK_FORBIDDEN_LIST
 * with the user id and new state. The constructor registers on the event bus, so release must be
 * called to unregister and drop the list.
 */
package net.milalio.milalio.businese.media.utils;

import com.heaven7.adapter.QuickAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.media.live.view.LiveUserCardDialogFragment;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.entity.im.MessageItem;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * 禁言管理
 */

public class GagListManager implements LiveUserCardDialogFragment.TalkForbidListener {
    /**
     * Created lazily on the first add; it is null before that and after release, and isGagUser
     * treats null as empty.
     */
    private ArrayList<String> gagUserIds;
    private final QuickAdapter<MessageItem> adapter;

    public GagListManager(QuickAdapter<MessageItem> adapter) {
        this.adapter = adapter;
        EventBusUtils.register(this);
    }

    public void release() {
        EventBusUtils.unregister(this);
        gagUserIds = null;
    }

    /**
     * Ids are stored as strings, and adding an id that is already present changes nothing.
     */
    public void addGagUser(long id) {
        if (gagUserIds == null) {
            gagUserIds = new ArrayList<>();
            gagUserIds.add(String.valueOf(id));
        } else {
            if (!gagUserIds.contains(String.valueOf(id))) {
                gagUserIds.add(String.valueOf(id));
            }
        }
    }

    public void removeGagUser(long id) {
        if (gagUserIds != null && gagUserIds.size() > 0) {
            gagUserIds.remove(String.valueOf(id));
        }
    }

    public boolean isGagUser(long id) {
        return gagUserIds != null && gagUserIds.size() > 0 && gagUserIds.contains(String.valueOf(id));
    }

    @Override
    public void onTalkForbidChanged(long id, boolean forbid) {
        // Only the adapter's current items are scanned; items added later are not marked by this
        // call.
        List<MessageItem> messageItemList = adapter.getAdapterManager().getItems();
        // The id list changes only when at least one item is from that user; with no matching
        // item, only the event is posted.
        for (MessageItem item : messageItemList) {
            if (item.getSid() == id) {
                if (forbid) {
                    addGagUser(id);
                } else {
                    removeGagUser(id);
                }
                item.getParams().setGag(forbid);
            }
        }
        LiveUserEntity entity = new LiveUserEntity();
        entity.setId(id);
        entity.setIsForbidTalkling(forbid);
        EventBus.getDefault().post(new EventMsg<>(EventMsg.LIVE_USER_TALK_FORBIDDEN_LIST, entity));
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Only the forbidden-user event is handled, and a null payload is ignored.
        if (msg.getType() == EventMsg.LIVE_USER_TALK_FORBIDDEN) {
            LiveUserEntity entity = (LiveUserEntity) msg.getMessage();
            if (entity != null) {
                onTalkForbidChanged(entity.getId(), entity.isForbidTalk());
            }
        }
    }
}
