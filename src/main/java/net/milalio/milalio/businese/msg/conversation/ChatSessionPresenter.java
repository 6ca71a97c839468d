/*
 * Runs one chat conversation screen. loadSession looks up the stored ChatSession by id and binds a
 * Realm-backed message list to the view. It then starts several independent network requests:
 * inquiry status, broker phone, group info, patient status and history. Their results are written
 * back into the session inside Realm transactions and passed to ChatSessionView. Input events from
 * ChatBottomView arrive through the InputCallback methods and become sends on a MsgActionListener,
 * most followed by an inquiry-status update. Most methods use session without a null check, so
 * they rely on loadSession having run and found it.
 */
package net.milalio.milalio.businese.msg.conversation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.msg.contract.MsgActionListener;
import net.milalio.milalio.businese.msg.adapter.ChatMessageAdapter;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.businese.msg.entity.GroupExtInfoEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.im.ImMessageReceiver;
import net.milalio.milalio.businese.msg.impl.MessageResenderImpl;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.sender.VoiceManager;
import net.milalio.milalio.businese.msg.view.ChatBottomView;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseEntity2;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.InquiryEntity;
import net.milalio.milalio.entity.ListStringEntity;
import net.milalio.milalio.entity.MsgMarqueenEntity;
import net.milalio.milalio.entity.PrescriptionBean;
import net.milalio.milalio.entity.PrescriptionEntity;
import net.milalio.milalio.entity.StatusEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.RealmBaseAdapter;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * 会话页面Presenter
 */
public class ChatSessionPresenter implements ChatBottomView.InputCallback {

    /**
     * Screen callback target; several methods also cast it to Context or ChatSessionActivity, so
     * the object passed in must be that activity.
     */
    private ChatSessionView view;
    /**
     * Live Realm object from the presenter's realm; it is only changed inside
     * realm.executeTransaction, because Realm objects may only be modified in a write transaction
     * of their own Realm.
     */
    private ChatSession session;

    /**
     * Performs the actual sends; it is always created here as a MessageResenderImpl, not passed
     * in.
     */
    private MsgActionListener messageSender;
    /**
     * Query result for this session's messages, handed to the adapter so the list follows database
     * changes.
     */
    private RealmResults<MsgDbEntity> messages;
    private ChatMessageAdapter adapter;
    /**
     * Instance supplied by the caller; the presenter runs transactions on it but never closes it.
     */
    private Realm realm;

    /* default */ ChatSessionPresenter(ChatSessionView view, Realm realm) {
        this.view = view;
        messageSender = new MessageResenderImpl();
        this.realm = realm;
    }

    /* default */ void loadSession(String sessionId) {
        // The lookup uses the caller's realm, so the returned object stays bound to it for the
        // later transactions on this field.
        session = MsgDbManager.INSTANCE.getSessionDao().findSession(sessionId, realm);
        // A missing session closes the page and leaves session, messages and adapter null; release
        // checks for that, the other methods do not.
        if (session == null) {
            LogUtils.i("ChatSessionPresenter", " unPackageData mSession is null , sessionId = " + sessionId);
            view.closePage();
        } else {
            messages = MsgDbManager.INSTANCE.getSessionDao().findMessages(realm, sessionId);
            // getAdapter must come after the messages query, because the adapter is built from
            // that result on its first call.
            view.setAdapter(getAdapter());
            view.updateHeader(session);
            // Pull-to-refresh for older pages is allowed only for history sessions that are not
            // inquiries; loadInquirySession later sets its own value for inquiry sessions.
            view.setRefreshEnabled(session.isHistorySession() && !session.isInquirySession());
            // The loaders run in this order but each subscribes asynchronously, so their results
            // can arrive in any order; each checks the session type itself and does nothing when
            // it does not apply.
            checkSpecialUser();
            loadInquirySession();
            loadBrokerInfo();
            loadGroupInfo();
            loadPatientStatus();
            // 加载历史
            if (session.isHistorySession()
                    && !session.isInquirySession()
                    && session.getStart() == 0) {
                // A start of 0 means no page has been fetched yet; the flag is cleared before the
                // first page is requested, and loadHistory later stores the start value returned
                // by the server on the session.
                MsgDbManager.INSTANCE.getSessionDao().updateSessionFlag(session.getId(), false);
                loadHistory();
            }
            // 加载草稿
            if (!TextUtils.isEmpty(session.getDraft())) {
                // The draft text and its mentioned users are handed back to the view together.
                view.setDraft(session.getDraft(), session.getDraftAtUsers());
            }
            if (session.isGroup()
                    && !session.isInquirySession()
                    && MsgDbManager.INSTANCE.isInSilencePeriod()) {
                // openSession is only called for non-inquiry groups while MsgDbManager reports a
                // silence period.
                messageSender.openSession(session);
            }
        }
    }

    /**
     * Only reached from loadGroupInfo for business type 4 groups, after that group info was saved;
     * the type is checked again on the session's group. On success it stores the url and patient
     * id on the session and may reset the bottom view.
     */
    private void loadGroupExtInfo() {
        if (session.isGroup() &&
                session.getFromGroup().getBusinessType() == 4) {
            ServiceManager.getDynamicService()
                    .getGroupExtInfo(session.getFromGroup().getId())
                    .compose(RxTransformers.applySchedulers())
                    .map(new Function<BaseEntity2<GroupExtInfoEntity>, GroupExtInfoEntity>() {
                        @Override
                        public GroupExtInfoEntity apply(BaseEntity2<GroupExtInfoEntity> infoEntityBaseEntity) throws Exception {
                            // Unwraps the payload with a plain getData call instead of
                            // ResponseFunction.
                            return infoEntityBaseEntity.getData();
                        }
                    })
                    .subscribe(new Consumer<GroupExtInfoEntity>() {
                        @Override
                        public void accept(GroupExtInfoEntity entity) throws Exception {
                            final String ecasemUrl = entity.getEcasemUrl();
                            final long pid = entity.getPid();
                            // The url and patient id are stored only when a url came back; with an
                            // empty url the previous values stay, including the patient id the
                            // prescription item uses for type 4 groups.
                            if (!TextUtils.isEmpty(ecasemUrl)) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        session.setEcasemUrl(ecasemUrl);
                                        session.setPatientId(pid);
                                    }
                                });
                            }
                            // The bottom view is reset whether or not a url came back, as long as
                            // the current user's additional info has prStatus 2.
                            if (AccountUtil.getCurrentUser2().getAddtionalInfo().getPrStatus() == 2) {
                                view.resetBottomView();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only logged; session fields stay as they were.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Only for normal patient sessions. A blocking loader is shown around the request and hidden
     * on both the success and the error path, so it does not stay up.
     */
    private void loadPatientStatus() {
        if (session.isNormalPatientSession()) {
            view.showDialogLoading();
            // The other user's id is the one sent to the patient status request.
            ServiceManager.getDynamicService().getPatientStatus(session.getFromUser().getId())
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<StatusEntity>())
                    .subscribe(new Consumer<StatusEntity>() {
                        @Override
                        public void accept(StatusEntity statusEntity) throws Exception {
                            view.hideDialogLoading();
                            view.setPatientStatus(statusEntity.getStatus());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            view.hideDialogLoading();
                        }
                    });
        }
    }

    /**
     * Fetches one page of at most 15 older messages from the cursor session.getStart(), decodes
     * and stores them, then saves the next cursor. loadSession calls it for the first page; it is
     * public so pull-to-refresh can fetch further pages.
     */
    public void loadHistory() {
        view.showRefreshing();
        Observable<BaseEntity<ListStringEntity>> loadHistory;
        // Groups are paged by group id; one-to-one chats also pass the other user's refrence
        // value. The 1L argument is the same on both paths.
        if (session.isGroup()) {
            loadHistory = ServiceManager.getImService()
                    .getGroupHistory(session.getFromGroup().getId(), 1L, 15,
                            session.getStart());
        } else {
            loadHistory = ServiceManager.getImService()
                    .getUserHistory(session.getFromUser().getId(), 1L,
                            session.getFromUser().getRefrence(), 15,
                            session.getStart());
        }
        loadHistory.doOnNext(new Consumer<BaseEntity<ListStringEntity>>() {
            @Override
            public void accept(BaseEntity<ListStringEntity> entity) throws Exception {
                // The loading flag is raised as soon as the raw response arrives and lowered again
                // on both the success and the error path below.
                adapter.setLoading(true);
            }
        })
                .map(new ResponseFunction<ListStringEntity>())
                .filter(new Predicate<ListStringEntity>() {
                    @Override
                    public boolean test(ListStringEntity listStringEntity) throws Exception {
                        // A null payload is dropped here, so neither the success consumer nor the
                        // error consumer runs for it.
                        return listStringEntity != null;
                    }
                })
                .doOnNext(new Consumer<ListStringEntity>() {
                    @Override
                    public void accept(final ListStringEntity entity) throws Exception {
                        // A separate default Realm is opened and closed here instead of using the
                        // field. This step sits before the schedulers transformer, and Realm
                        // instances are confined to the thread that opened them.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm bgRealm) {
                                    for (String itemMsg : entity.getList()) {
                                        if (itemMsg != null) {
                                            // Each entry is Base64 without line wraps and null
                                            // entries are skipped. The decoded bytes go to
                                            // ImMessageReceiver with this transaction's Realm, so
                                            // the whole page commits at once.
                                            byte[] decodeBytes = Base64.decode(itemMsg, Base64.NO_WRAP);
                                            ImMessageReceiver.INSTANCE.handleHistory(decodeBytes, bgRealm);
                                        }
                                    }
                                }
                            });
                        }
                        // Event 8004 is posted after the transaction has committed, so listeners
                        // find the new messages already stored.
                        EventBusUtils.post(8004);
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Consumer<ListStringEntity>() {
                    @Override
                    public void accept(final ListStringEntity response) throws Exception {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The server's start value becomes the cursor for the next
                                // loadHistory call.
                                session.setStart(response.getStart());
                                // An empty page means there are no older messages, so history
                                // loading is switched off both in the stored session and in the
                                // view.
                                if (response.getList().isEmpty()) {
                                    // 不在加载跟多
                                    session.setHistorySession(false);
                                    view.setRefreshEnabled(false);
                                }
                            }
                        });
                        // Scrolls to index size minus one, the last item of the fetched page; for
                        // example a full page of 15 gives index 14, and an empty page gives -1.
                        view.scrollToPositionTop(response.getList().size() - 1);
                        adapter.setLoading(false);
                        view.hideRefreshing();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.setLoading(false);
                        view.hideRefreshing();
                        // Only ApiException messages are shown to the user; other errors are just
                        // logged.
                        if (throwable instanceof ApiException) {
                            ToastUtils.show(MilalioApp.getApplication(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Runs only for one-to-one chats with refrence 1 whose broker phone is still empty, so a
     * cached number skips the request. It subscribes on io and observes on the main thread, where
     * the transaction on the field realm runs.
     */
    private void loadBrokerInfo() {
        if (!session.isGroup()
                && session.getFromUser().getRefrence() == 1
                && TextUtils.isEmpty(session.getFromUser().getBrokerPhoneNum())) {
            ServiceManager.getDynamicService().getBrokerInfo(session.getFromUser().getId())
                    .map(new ResponseFunction<BrokerEntity>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BrokerEntity>() {
                        @Override
                        public void accept(final BrokerEntity brokerEntity) throws Exception {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The number is cached on the stored user; callBroker reads it
                                    // from there later.
                                    session.getFromUser().setBrokerPhoneNum(brokerEntity.getCellphone());
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void checkSpecialUser() {
        // For one-to-one chats with refrence 9 the input area is hidden; when that user's id is
        // also 0, NoticeManager's matching notice flag is cleared.
        if (!session.isGroup() && session.getFromUser().getRefrence() == 9) {
            view.hideBottomView();
            if (session.getFromUser().getId() == 0L) {
                NoticeManager.INSTANCE.setZhiyeNotice(false);
            }
        }
    }

    /**
     * Saves the group info through the group DAO in its own default Realm, then branches on
     * business type in the subscriber: 3 loads the team name, using businessId as the team id; 4
     * loads the extended info; any other type stops here.
     */
    private void loadGroupInfo() {
        if (session.isGroup()) {
            ServiceManager.getImService().getGroupInfo(session.getFromGroup().getId())
                    .map(new ResponseFunction<GroupInfoEntity>())
                    .doOnNext(new Consumer<GroupInfoEntity>() {
                        @Override
                        public void accept(final GroupInfoEntity groupInfo) throws Exception {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        MsgDbManager.INSTANCE.getGroupDao().saveGroupInfo(realm, groupInfo);
                                    }
                                });
                            }
                        }
                    })
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new Consumer<GroupInfoEntity>() {
                        @Override
                        public void accept(GroupInfoEntity groupInfo) throws Exception {
                            if (groupInfo.getBusinessType() == 3) {
                                loadTeamName(groupInfo.getBusinessId());
                            } else if (groupInfo.getBusinessType() == 4) {
                                loadGroupExtInfo();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            if (throwable instanceof ApiException) {
                                // Errors here use view.showToast, not ToastUtils.
                                view.showToast(throwable.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Requests the group detail for the team id, stores its name as the session group's team name
     * in a transaction on the field realm, then passes the whole detail to the view. Errors are
     * only logged.
     */
    private void loadTeamName(int teamId) {
        ServiceManager.getHomepageService().getGroupDetail(teamId, 0)
                .map(new ResponseFunction<GroupDetail>())
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Consumer<GroupDetail>() {
                    @Override
                    public void accept(final GroupDetail groupDetail) throws Exception {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                session.getFromGroup().setTeamName(groupDetail.getName());
                            }
                        });
                        view.showGroupTeam(groupDetail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reports status 2 against the group's business id for inquiry sessions and does nothing
     * otherwise. It runs after most sends, so the request repeats per message. The success
     * consumer is empty and errors are only logged, so the send never waits on it.
     */
    private void fetchInquiry() {
        if (session.isInquirySession()) {
            ServiceManager.getDynamicService().updateInquiryStatus(session.getFromGroup().getBusinessId(), 2)
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<DataEntity>())
                    .subscribe(new Consumer<DataEntity>() {
                        @Override
                        public void accept(DataEntity dataEntity) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * For inquiry sessions it starts three requests together: a status 1 update, the inquiry
     * details, which applyInquiry shows, and one history request of up to 200 messages from start
     * 0. It does not page: after that call it turns refresh off and marks the session as no longer
     * a history session.
     */
    private void loadInquirySession() {
        if (session.isInquirySession()) {
            // This overrides the value set just before in loadSession, which is false for inquiry
            // sessions.
            view.setRefreshEnabled(true);
            ServiceManager.getDynamicService().updateInquiryStatus(session.getFromGroup().getBusinessId(), 1)
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<DataEntity>())
                    .subscribe(new Consumer<DataEntity>() {
                        @Override
                        public void accept(DataEntity dataEntity) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            ServiceManager.getDynamicService()
                    .getInquiry(session.getFromGroup().getBusinessId(), 1)
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<InquiryEntity>())
                    .subscribe(new Consumer<InquiryEntity>() {
                        @Override
                        public void accept(InquiryEntity inquiryEntity) throws Exception {
                            applyInquiry(inquiryEntity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (throwable instanceof ApiException) {
                                // The toast needs the view cast to Context here.
                                ToastUtils.show((Context) view, throwable.getMessage());
                            }
                        }
                    });
            view.showRefreshing();
            // The session flag is cleared before the request, as on loadSession's first-page path.
            MsgDbManager.INSTANCE.getSessionDao().updateSessionFlag(session.getId(), false);
            ServiceManager.getImService()
                    .getGroupHistory(session.getFromGroup().getId(), 1L, 200, 0)
                    .doOnNext(new Consumer<BaseEntity<ListStringEntity>>() {
                        @Override
                        public void accept(BaseEntity<ListStringEntity> entity) throws Exception {
                            adapter.setLoading(true);
                        }
                    })
                    .map(new ResponseFunction<ListStringEntity>())
                    .filter(new Predicate<ListStringEntity>() {
                        @Override
                        public boolean test(ListStringEntity listStringEntity) throws Exception {
                            return listStringEntity.getList().size() >= 0;
                        }
                    })
                    .doOnNext(new Consumer<ListStringEntity>() {
                        @Override
                        public void accept(final ListStringEntity entity) throws Exception {
                            // Same decode-and-store step as in loadHistory, in its own default
                            // Realm for the same thread reason.
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm bgRealm) {
                                        for (String itemMsg : entity.getList()) {
                                            if (itemMsg != null) {
                                                byte[] decodeBytes = Base64.decode(itemMsg, Base64.NO_WRAP);
                                                ImMessageReceiver.INSTANCE.handleHistory(decodeBytes, bgRealm);
                                            }
                                        }
                                    }
                                });
                            }
                            EventBusUtils.post(8004);
                        }
                    })
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new Consumer<ListStringEntity>() {
                        @Override
                        public void accept(ListStringEntity response) throws Exception {
                            view.hideRefreshing();
                            // Only setHistorySession needs the write transaction; the view call
                            // inside the block does not.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    view.setRefreshEnabled(false);
                                    session.setHistorySession(false);
                                }
                            });
                            adapter.setLoading(false);
                            // Unlike paged history, the list jumps to the newest message, the last
                            // adapter item.
                            view.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            adapter.setLoading(false);
                            view.hideRefreshing();
                            if (throwable instanceof ApiException) {
                                ToastUtils.show(MilalioApp.getApplication(), throwable.getMessage());
                            }
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Clears the input and shows the inquiry. The bottom bar is enabled only when the inquiry
     * supports IM voice. It then requests the marquee and resets the bottom view when
     * isPrStatusValid holds.
     */
    private void applyInquiry(InquiryEntity inquiryEntity) {
        view.clearInput();
        view.showInquiry(inquiryEntity);
        view.setBottomEnabled(inquiryEntity.isImVoiceSupport());
        loadMarquee();
        if (inquiryEntity.isPrStatusValid()) {
            view.resetBottomView();
        }
    }

    private void loadMarquee() {
        // The marquee is fetched by the fixed key "inquiry-chat-marquee"; applyInquiry is the only
        // caller, so it only loads for inquiry sessions.
        ServiceManager.getAccountService().getMarquee("inquiry-chat-marquee")
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<MsgMarqueenEntity>())
                .subscribe(new Consumer<MsgMarqueenEntity>() {
                    @Override
                    public void accept(MsgMarqueenEntity scrollTextEntity) throws Exception {
                        view.showMarquee(scrollTextEntity.getList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches all group members and upserts each as an ImUserDbEntity in the field realm, then
     * saves the list on the group through the group DAO. With openPicker true it also shows the
     * loader and opens the member picker after the save; with false it only refreshes the cached
     * members.
     */
    private void loadGroupMembers(final boolean openPicker) {
        if (openPicker) {
            view.showRefreshing();
        }
        ServiceManager.getImService()
                .getGroupMembers(session.getFromGroup().getId())
                .map(new ResponseFunction<DataWraperEntity<UserDetailEntity>>())
                .compose(RxTransformers.applySchedulers())
                .map(new Function<DataWraperEntity<UserDetailEntity>, List<ImUserDbEntity>>() {
                    @Override
                    public List<ImUserDbEntity> apply(final DataWraperEntity<UserDetailEntity> entity) throws Exception {
                        final List<ImUserDbEntity> users = new ArrayList<>();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                for (UserDetailEntity detailEntity : entity.getList()) {
                                    // toImUser is called twice per member: one result is upserted
                                    // into Realm, and a second call builds the object added to the
                                    // returned list.
                                    realm.copyToRealmOrUpdate(ChatSessionIds.toImUser(detailEntity, realm));
                                    users.add(ChatSessionIds.toImUser(detailEntity, realm));
                                }
                            }
                        });
                        return users;
                    }
                })
                .subscribe(new Consumer<List<ImUserDbEntity>>() {
                    @Override
                    public void accept(List<ImUserDbEntity> imUserDbEntities) throws Exception {
                        // saveMembers receives the list built in the map step above.
                        MsgDbManager.INSTANCE.getGroupDao().saveMembers(session.getFromGroup().getId(), imUserDbEntities);
                        if (openPicker) {
                            // The picker is opened only after the members are saved; the title,
                            // the hint and the values 7 and 333 are passed unchanged.
                            ContactActivity.startAtGroup(((ChatSessionActivity) view),
                                    "选择群员",
                                    session.getFromGroup().getId(),
                                    7,
                                    333,
                                    "搜索群成员");
                            view.hideRefreshing();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            view.showToast(throwable.getMessage());
                        }
                        if (openPicker) {
                            view.hideRefreshing();
                        }
                    }
                });
    }

    @Override
    public void onMentionRequested() {
        if (session.getFromGroup().getMembers().size() == 0) {
            loadGroupMembers(true);
        } else {
            ContactActivity.startAtGroup(((ChatSessionActivity) view),
                    "选择群员",
                    session.getFromGroup().getId(),
                    7,
                    333,
                    "搜索群成员");
            loadGroupMembers(false);
        }
    }

    @Override
    public void onSendText(String content, List<UserBaseEntity> atUsers) {
        // Empty or null text is ignored; other text always goes through sendAtMessage with the
        // mention list the input passed.
        if (!TextUtils.isEmpty(content)) {
            messageSender.sendAtMessage(session, content, atUsers);
            fetchInquiry();
        }
    }

    @Override
    public void onMenuItemSelected(SudokuEntity sudokuEntity) {
        // Menu items are recognised by their icon resource id; ids not listed here do nothing.
        switch (sudokuEntity.resId) {
            case R.mipmap.icon_im_call:
                // The call item does nothing outside broker sessions.
                if (session.isBrokerSession()) {
                    callBroker();
                }
                break;
            case R.mipmap.icon_business_card:
                // Contact cards are refused in inquiry and normal patient sessions with the same
                // toast used for other refused items.
                if (session.isInquirySession() || session.isNormalPatientSession()) {
                    ToastUtils.show((Context) view, R.string.im_no_vote);
                } else {
                    view.openContactPicker();
                }
                break;
            case R.mipmap.icon_chufang:
                // Broker sessions are refused. Normal patient chats and business type 4 groups
                // link by patient id; all other sessions link by the group's business id.
                if (session.isBrokerSession()) {
                    ToastUtils.show((Context) view, R.string.im_no_vote);
                    return;
                }
                if (session.isNormalPatientSession() ||
                        session.getFromGroup().getBusinessType() == 4) {
                    // For a normal patient chat with user 42, the page opened is
                    // createPrescriptionUrl + "pid=42"; for a type 4 group it is the patient id
                    // stored by loadGroupExtInfo.
                    long patientId = session.isNormalPatientSession() ?
                            session.getFromUser().getId() :
                            session.getPatientId();
                    ActivityNavigator.openWebView((Context) view, 1, "开处方", ApiConfig.createPrescriptionUrl + "pid=" + patientId);
                    return;
                }
                ActivityNavigator.openWebView((Context) view, 1, "开处方",
                        ApiConfig.createPrescriptionUrl + "id=" + session.getFromGroup().getBusinessId());
                break;
            case R.mipmap.icon_create_answer:
                if (session.isBrokerSession()) {
                    ToastUtils.show((Context) view, R.string.im_no_vote);
                } else {
                    // The answer page url is answerH5Url followed directly by the group's business
                    // id.
                    ActivityNavigator.openWebView((Context) view, 1, "创建解答", ApiConfig.answerH5Url + session.getFromGroup().getBusinessId());
                }
                break;
            case R.mipmap.icon_send_image:
                view.openPhotoPicker();
                break;
        }
    }

    /**
     * Reads the broker phone cached by loadBrokerInfo; if it is empty a toast is shown instead of
     * the dialog. The number is read again from the session when Call is tapped.
     */
    private void callBroker() {
        if (TextUtils.isEmpty(session.getFromUser().getBrokerPhoneNum())) {
            view.showToast("经纪人电话数据异常");
            return;
        }
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setTitle(AppResources.getString(R.string.call2broker));
        fragment.setMessage(session.getFromUser().getBrokerPhoneNum());
        fragment.setPositiveButton(AppResources.getString(R.string.call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.callPhone((ChatSessionActivity) view, session.getFromUser().getBrokerPhoneNum());
            }
        });
        fragment.setNegativeButton(AppResources.getString(R.string.cancel), null);
        fragment.show(((ChatSessionActivity)view).getSupportFragmentManager(), "tag_certify_dialog");
    }

    @Override
    public void onSendVoice(String filePath, float duration) {
        FileEntity fileEntity = new FileEntity();
        fileEntity.setFileUrl(filePath);
        fileEntity.setDuration((int) duration);
        messageSender.sendFile(session, fileEntity);
        fetchInquiry();
    }

    @Override
    public void onEmojiSelected(EmojiconEntity emoji) {
        messageSender.sendEmoji(session, emoji);
        fetchInquiry();
    }

    /**
     * Built once and then reused; it wraps the messages query set in loadSession, which must run
     * first.
     */
    private RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new ChatMessageAdapter(messages);
            adapter.setOnItemChangedListener(new RealmBaseAdapter.OnItemChangedListener() {
                @Override
                public void onItemInserted(int position, int count) {
                    // Every insert, at any position, scrolls to the last item so the newest
                    // message stays in view.
                    view.scrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
        return adapter;
    }

    /**
     * A null list is ignored. Each file goes as its own image message (uploaded first), and the
     * inquiry status is reported once per file.
     */
    void sendFiles(ArrayList<FileEntity> photos) {
        if (photos != null) {
            IterableObservable.from(photos)
                    .subscribe(new Consumer<FileEntity>() {
                        @Override
                        public void accept(FileEntity file) throws Exception {
                            messageSender.sendFile(session, file);
                            fetchInquiry();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Sends the contact card and then reports inquiry status, like the other sends.
     */
    public void sendUserCard(UserDetailEntity userDetailEntity) {
        messageSender.sendContactCard(session, userDetailEntity);
        fetchInquiry();
    }


    public void sendUserCardIfPresent(UserDetailEntity userDetailEntity) {
        // A null result, for example when nothing was picked, sends nothing.
        if (userDetailEntity != null) {
            sendUserCard(userDetailEntity);
        }
    }

    /**
     * Only outside inquiry sessions: fetches the prescription by id, wraps it in a
     * PrescriptionEntity, serializes it with Gson and sends it as media message type 2. Unlike the
     * other sends, fetchInquiry is not called.
     */
    public void sendPrescription(long prescriptionId) {
        if (!session.isInquirySession()) {
            ServiceManager.getDynamicService().getPrescription(prescriptionId)
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<PrescriptionBean>())
                    .subscribe(new Consumer<PrescriptionBean>() {
                        @Override
                        public void accept(PrescriptionBean prescriptionBeanEntity) throws Exception {
                            PrescriptionEntity prescriptionEntity = new PrescriptionEntity();
                            prescriptionEntity.setPrescription(prescriptionBeanEntity);
                            messageSender.sendMediaMessage(session, new Gson().toJson(prescriptionEntity), 2);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (throwable instanceof ApiException) {
                                ToastUtils.show((Context) view, throwable.getMessage());
                            }
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Only for inquiry sessions, asks MsgDbManager to save its commonly used list; the session
     * itself is not changed here.
     */
    public void clearInquiry() {
        if (session.isInquirySession()) {
            MsgDbManager.INSTANCE.saveCommonlyList();
        }
    }

    public void sendAtAll(String content) {
        List<UserBaseEntity> atUsers = new ArrayList<>();
        UserBaseEntity atAll = new UserBaseEntity();
        atAll.setName("@all");
        atAll.setId(-2222L);
        atUsers.add(atAll);
        messageSender.sendAtMessage(session, content, atUsers);
    }

    public void release() {
        // Voice playback is stopped first, even when loadSession found no session.
        VoiceManager.getInstance().stopPlaying();
        if (session != null) {
            if (!session.isHasChildSession()) {
                // The session is released in the DAO only when it has no child session.
                MsgDbManager.INSTANCE.getSessionDao().releaseSession(session.getId());
            }
            if (session.isGroup() && !session.isInquirySession()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // For non-inquiry groups, every message flagged isLocalNotice is deleted.
                        // The query does not filter by session, so flagged messages of all
                        // sessions in this realm are removed.
                        realm.where(MsgDbEntity.class).equalTo("isLocalNotice", true).findAll().deleteAllFromRealm();
                    }
                });
            }
        }
    }
}
