/*
 * Holds, as one enum instance, the message feature's shared stores and in-memory state. The
 * session store and group store are handed out through getters, and the IM config, system phrase
 * templates and open-chat id are plain fields set from outside. The user's own phrases are read
 * once from a private preferences file and edited in that same list. After each change they are
 * written back as JSON and mirrored to the server, whose id for a phrase is set on the same object
 * when it answers.
 */
package net.milalio.milalio.businese.msg.sender;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.impl.RealmMsgStore;
import net.milalio.milalio.businese.msg.impl.RealmSessionStore;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.entity.ImConfigEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * The message part's stores (sessions and messages, groups and contacts) and what it keeps in
 * memory: the IM settings from the server, the system phrase templates, the user's own phrases and
 * the chat that is open now.
 */
public enum MsgDbManager {
    INSTANCE;

    /**
     * Name of the private preferences file; the phrase list sits in it under the key "list".
     */
    private static final String PREFS = "msg_commonly";

    private final RealmSessionStore sessionStore = new RealmSessionStore();
    private final RealmMsgStore groupStore = new RealmMsgStore();
    /**
     * Starts as an empty config rather than null, so isInSilencePeriod answers false before the
     * server's settings arrive; setImConfig can still store null, which that method checks.
     */
    private ImConfigEntity imConfig = new ImConfigEntity();
    private List<CommonlyEntity> commonlyCache = new ArrayList<>();
    /**
     * Null until getCommonlyList first loads it; after that the same list object is kept and
     * changed in place.
     */
    private List<CommonlyEntity> commonlyList;
    /**
     * An empty string means no chat is open; setCurrentSessionId turns null into it, so the getter
     * never returns null.
     */
    private String currentSessionId = "";

    public RealmSessionStore getSessionDao() {
        return sessionStore;
    }

    public RealmSessionStore get() {
        return sessionStore;
    }

    /**
     * Returns the same session store as getSessionDao and get.
     */
    public RealmSessionStore getMessageDao() {
        return sessionStore;
    }

    public RealmMsgStore getGroupDao() {
        return groupStore;
    }

    public RealmMsgStore getGroupStore() {
        return groupStore;
    }

    /** Called inside the transaction that deletes the session: it no longer is the open chat. */
    public void deleteSession(ChatSession session) {
        // equals is called on the session's id, so it must not be null.
        if (session.getId().equals(currentSessionId)) {
            currentSessionId = "";
        }
    }

    public ImConfigEntity getImConfig() {
        return imConfig;
    }

    public void setImConfig(ImConfigEntity imConfig) {
        this.imConfig = imConfig;
    }

    /** Whether the server has paused pushing group messages: a group chat then opens itself. */
    public boolean isInSilencePeriod() {
        return imConfig != null && imConfig.isSilence();
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    public void setCurrentSessionId(String currentSessionId) {
        this.currentSessionId = currentSessionId == null ? "" : currentSessionId;
    }

    /** The system's phrase templates. */
    public List<CommonlyEntity> getCommonlyCache() {
        return commonlyCache;
    }

    public void setCommonlyCache(List<CommonlyEntity> commonlyCache) {
        // Null becomes an empty list, so callers can iterate the getter's result without a check.
        this.commonlyCache = commonlyCache == null ? new ArrayList<CommonlyEntity>() : commonlyCache;
    }

    /** The user's own phrases, kept on this device. */
    public List<CommonlyEntity> getCommonlyList() {
        if (commonlyList == null) {
            // A missing key gives null here, and Gson returns null for the stored text "null";
            // both end as an empty list below.
            String json = prefs().getString("list", null);
            // The TypeToken carries the element type, so Gson builds CommonlyEntity objects rather
            // than generic maps.
            commonlyList = json == null ? null : MilalioApp.getGson().<List<CommonlyEntity>>fromJson(json,
                    new TypeToken<List<CommonlyEntity>>() {
                    }.getType());
            if (commonlyList == null) {
                commonlyList = new ArrayList<>();
            }
        }
        return commonlyList;
    }

    /** Adds a sent text as a phrase, here and on the server. */
    public void addCommonly(MsgDbEntity message) {
        final CommonlyEntity entity = new CommonlyEntity();
        entity.setTitle(message.getTextContent());
        entity.setContent(message.getTextContent());
        // Saved locally before the server call. Until the server answers, the phrase keeps the id
        // a new CommonlyEntity starts with, and removeCommonly deletes on the server only when
        // that id is not 0.
        getCommonlyList().add(entity);
        saveCommonlyList();
        ServiceManager.getDynamicService().addCommonly(entity.getTitle(), entity.getContent())
                .compose(RxTransformers.<BaseEntity<CommonlyEntity>>applySchedulers())
                .subscribe(new Consumer<BaseEntity<CommonlyEntity>>() {
                    @Override
                    public void accept(BaseEntity<CommonlyEntity> result) throws Exception {
                        if (result.getData() != null) {
                            // The entity is the same object held in the list, so saving again
                            // stores the server's id with it; if it was removed meanwhile, the
                            // save writes the list without it.
                            entity.setId(result.getData().getId());
                            saveCommonlyList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /** Removes the phrase at position, here and on the server; the list's dialog closes when it is empty. */
    public void removeCommonly(int position, BottomDialogFragment dialog) {
        // position must be a valid index into the list, or List.remove throws before anything is
        // saved.
        CommonlyEntity entity = getCommonlyList().remove(position);
        saveCommonlyList();
        // An id of 0 marks a phrase the server never confirmed, so there is nothing to delete
        // there; the answer is ignored.
        if (entity.getId() != 0) {
            ServiceManager.getDynamicService().deleteCommonly(entity.getId())
                    .compose(RxTransformers.<BaseEntity<CommonlyEntity>>applySchedulers())
                    .subscribe(new Consumer<BaseEntity<CommonlyEntity>>() {
                        @Override
                        public void accept(BaseEntity<CommonlyEntity> result) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
        if (getCommonlyList().isEmpty() && dialog != null) {
            dialog.dismiss();
        }
    }

    public void saveCommonlyList() {
        // Rewrites the whole list; getCommonlyList loads the stored one first, so saving before
        // any read does not overwrite it with an empty list.
        prefs().edit().putString("list", MilalioApp.getGson().toJson(getCommonlyList())).apply();
    }

    private SharedPreferences prefs() {
        return MilalioApp.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
