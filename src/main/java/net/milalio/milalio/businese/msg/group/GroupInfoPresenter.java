/*
 * Drives the group details screen: it finds the group's ChatSession in the Realm it is given,
 * fetches members from the server, stores them locally and feeds them to a GroupMemberAdapter. The
 * adapter calls back through GroupInfoListener for taps on the screen, and each action either
 * updates local storage through MsgDbManager, calls the IM service and applies the change locally
 * only on success, or starts another screen. Member changes go to ContactActivity with request
 * codes 123 and 124 and come back through the activity's onActivityResult into addMembers and
 * removeMembers, which reload the list on success. The view is cast to Context and
 * GroupInfoActivity in several places, so it must be that activity.
 */
package net.milalio.milalio.businese.msg.group;

import android.content.Context;
import android.view.View;

import com.heaven7.core.util.BundleHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.msg.ChatUserInfoActivity;
import net.milalio.milalio.businese.msg.GroupHomePageActivity;
import net.milalio.milalio.businese.msg.GroupQrCodeActivity;
import net.milalio.milalio.businese.msg.GroupTypeSetActivity;
import net.milalio.milalio.businese.msg.ModifyNameActivity;
import net.milalio.milalio.businese.msg.adapter.GroupMemberAdapter;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.contract.UserListApi;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.impl.UserListSender;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class GroupInfoPresenter implements GroupMemberManager.GroupInfoListener {

    private GroupMemberManager.View2 view;
    private UserListApi memberService;
    private long groupId;
    /**
     * Managed Realm object found in the constructor; group data is read from it on each use, so it
     * is usable only while the activity's Realm is open.
     */
    private ChatSession session;
    private GroupMemberAdapter adapter;
    private Realm realm;
    /**
     * Time in milliseconds of the last setSaveContacts call that went through; it starts at 0, so
     * the first call is never skipped.
     */
    private long lastOpenGroupRequest;

    GroupInfoPresenter(GroupMemberManager.View2 view,String sessionId,Realm realm) {
        this.view = view;
        this.realm = realm;
        // findFirst gives null when no session has this id, so the constructor needs an existing
        // session that has a group, or the next line throws.
        session = realm.where(ChatSession.class).equalTo("id",sessionId).findFirst();
        groupId = session.getFromGroup().getId();
        adapter = new GroupMemberAdapter(this, session);
        memberService = new UserListSender();
    }

    public GroupMemberAdapter getAdapter() {
        return adapter;
    }

    public void loadMembers() {
        // ResponseFunction maps the raw response to its DataWraperEntity, applySchedulers sets the
        // threads, then the map stores the members in Realm before onLoaded updates the grid.
        ServiceManager.getImService().getGroupMembers(groupId)
                .map(new ResponseFunction<DataWraperEntity<UserDetailEntity>>())
                .compose(RxTransformers.<DataWraperEntity<UserDetailEntity>>applySchedulers())
                .map(new Function<DataWraperEntity<UserDetailEntity>, List<ImUserDbEntity>>() {
                    @Override
                    public List<ImUserDbEntity> apply(final DataWraperEntity<UserDetailEntity> wrapper) throws Exception {
                        final List<ImUserDbEntity> result = new ArrayList<>();
                        // This map runs after applySchedulers and uses the activity's Realm; a
                        // Realm instance may only be used on the thread that opened it.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // copyToRealmOrUpdate overwrites a user already stored with the
                                // same key instead of adding a second row; the returned list
                                // carries the converted users on to saveMembers.
                                for (UserDetailEntity userDetailEntity : wrapper.getList()) {
                                    realm.copyToRealmOrUpdate(ChatSessionIds.toImUser(userDetailEntity, realm));
                                    result.add(ChatSessionIds.toImUser(userDetailEntity, realm));
                                }
                            }
                        });
                        return result;
                    }
                })
                .subscribe(new Consumer<List<ImUserDbEntity>>() {
                    @Override
                    public void accept(List<ImUserDbEntity> list) throws Exception {
                        onLoaded(list);
                    }

                    private void onLoaded(List<ImUserDbEntity> list) throws Exception {
                        // The membership is saved before the adapter is given
                        // session.getFromGroup().getMembers(), which is the list the grid then
                        // shows.
                        MsgDbManager.INSTANCE.getGroupDao().saveMembers(groupId,list);
                        // Posts event 6001 carrying the group name followed by the group_number
                        // string formatted with the group's amount.
                        EventBusUtils.post(6001,(session.getFromGroup().getName()
                                + MilalioApp.getApplication().getString(R.string.group_number, session.getFromGroup().getAmount())));
                        adapter.setDataList(session.getFromGroup().getMembers());
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        private void onError(Throwable throwable) throws Exception {
                            // Only ApiException messages reach the user; any other error from this
                            // load is dropped without a message.
                            if (throwable instanceof ApiException){
                                view.showToast(throwable.getMessage());
                            }
                        }
                    });
    }

    @Override
    public void setStickChat(boolean isChecked) {
        // Local only: the stick flag is stored on the session with no server call.
        MsgDbManager.INSTANCE.getSessionDao().setStickChat(session.getId(),Boolean.valueOf(isChecked));
    }

    @Override
    public void setRejectMsg(final boolean isChecked) {
        // Sends 1 when checked and 0 otherwise to setGroupSearchable; the stored searchable flag
        // changes only after the server accepts, so a failed call leaves the local value as it
        // was.
        ServiceManager.getImService().setGroupSearchable(groupId, isChecked ? 1 : 0)
                .throttleFirst(1, TimeUnit.SECONDS)
                .map(new ResponseFunction<DataEntity>())
                .compose(RxTransformers.<DataEntity>applySchedulers())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        onSuccess(dataEntity);
                    }
                    private void onSuccess(DataEntity dataEntity) throws Exception {
                        MsgDbManager.INSTANCE.getGroupDao().setSearchable(session.getFromGroup().getId(),Boolean.valueOf(isChecked));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException){
                            view.showToast(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void setSaveContacts(final boolean isChecked){
        // Each call builds a new one-item stream, so the throttleFirst inside it cannot drop a
        // repeated tap; this timestamp check does. With a call accepted at 10000 ms, a call at
        // 10600 returns here (600 < 1000) and one at 11000 goes through (1000 is not < 1000).
        long now = System.currentTimeMillis();
        if (now - lastOpenGroupRequest < TimeUnit.SECONDS.toMillis(1)) {
            return;
        }
        lastOpenGroupRequest = now;
        Observable.just(isChecked)
                .throttleFirst(1,TimeUnit.SECONDS)
                .flatMap(new Function<Boolean, ObservableSource<BaseEntity<DataEntity>>>() {
                    @Override
                    public ObservableSource<BaseEntity<DataEntity>> apply(Boolean aBoolean) throws Exception {
                        return toRequest(aBoolean);
                    }

                    public ObservableSource<BaseEntity<DataEntity>> toRequest(Boolean aBoolean) throws Exception {
                        // true asks the server to open the group and false to close it; the stored
                        // open flag is set to the same value only when the request succeeds.
                        return aBoolean? ServiceManager.getImService().openGroup(groupId)
                                : ServiceManager.getImService().closeGroup(groupId);
                    }
                })
                .compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                .map(new ResponseFunction<DataEntity>())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        onSuccess(dataEntity);
                    }

                    private void onSuccess(DataEntity entity) throws Exception {
                        MsgDbManager.INSTANCE.getGroupDao().setOpenGroup(session.getFromGroup().getId(),isChecked);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException){
                            view.showToast(throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void editName() {
        // an open group may only be renamed by its owner
        if (!session.getFromGroup().isOpenGroup() || (session.getFromGroup().isOpenGroup()&&session.getFromGroup().isOwner())){
            // Request code 125 brings the result back to the activity, which only redraws the
            // grid.
            view.openActivityForResult(ModifyNameActivity.class,
                    new BundleHelper().putString("sessionId", session.getId())
                            .putLong("BUNDLE_ID", groupId)
                            .getBundle(),
                    125);
        }
    }

    @Override
    public void onAddMemberClick() {
        TrackManager.getInstance().onEvent(
                TrackUtils.buildEventName("addFriend"));
        // Request code 123 routes the picked contacts back through the activity into addMembers.
        ContactActivity.startWithGroup((GroupInfoActivity) view,"添加群成员",groupId,
                6,123,new String[]{"搜索联系人"});
    }

    /**
     * Called by the activity with the contacts picked under request 123; on success it shows a
     * toast and reloads the whole member list from the server instead of editing the adapter in
     * place.
     */
    public void addMembers(List<UserDetailEntity> friends) {
        memberService.addMembers(groupId, friends).subscribe(new Consumer<ProtolCallBackEntity>() {
            @Override
            public void accept(ProtolCallBackEntity protolCallBackEntity) throws Exception {
                onSuccess(protolCallBackEntity);
            }

            private void onSuccess(ProtolCallBackEntity protolCallBackEntity) throws Exception {
                view.showToast("添加成员成功");
                loadMembers();
            }
        }, new Consumer<Throwable>() {
           @Override
           public void accept(Throwable throwable) throws Exception {
               onError(throwable);
           }
           private void onError(Throwable throwable) throws Exception {
               if (throwable instanceof ApiException){
                   ToastUtils.show((Context) view,throwable.getMessage());
               }
               throwable.printStackTrace();
           }
       });
    }

    @Override
    public void onDeleteMemberClick() {
        // Request code 124 sends the picked contacts back through the activity into removeMembers.
        ContactActivity.startWithGroup((GroupInfoActivity) view, MilalioApp.getApplication().getString(R.string.group_choose_contact), groupId,
                7, 124, new String[]{MilalioApp.getApplication()
                        .getString(R.string.group_choose_contact_hint)});
    }

    /**
     * Same flow as addMembers: the server removes the given users, then the list is reloaded from
     * the server rather than trimmed locally.
     */
    public void removeMembers(List<UserDetailEntity> friends) {
        memberService.removeMembers(groupId,friends).subscribe(new Consumer<ProtolCallBackEntity>() {
            @Override
            public void accept(ProtolCallBackEntity protolCallBackEntity) throws Exception {
                onSuccess(protolCallBackEntity);
            }

            private void onSuccess(ProtolCallBackEntity protolCallBackEntity) throws Exception {
                view.showToast("移除成员成功");
                loadMembers();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
            private void onError(Throwable throwable) throws Exception {
                if (throwable instanceof ApiException){
                    ToastUtils.show((Context) view,throwable.getMessage());
                }
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void openMembers() {
        // Uses request code 123, the same as onAddMemberClick, so an OK result from this screen
        // that carries selectedContacts is handled as members to add.
        ContactActivity.startWithGroup((GroupInfoActivity) view, AppResources.getString(R.string.group_member_all),
                groupId,8,123, new String[]{AppResources.getString(R.string.group_choose_contact_hint)});
    }

    @Override
    public void showQrCode() {
        view.openActivity(GroupQrCodeActivity.class, new BundleHelper().putLong("groupId",groupId).getBundle());
    }

    @Override
    public void editType() {
        // Only the owner, whose id equals the current user's id, can open the type screen; for
        // anyone else the tap does nothing.
        if (session.getFromGroup().getOwner() == AccountUtil.getUserId())
        {
            view.openActivity(GroupTypeSetActivity.class, new BundleHelper().putLong("BUNDLE_ID",groupId).getBundle());
        }
    }

    @Override
    public void onMemberClick(long id) {
        ChatUserInfoActivity.start((Context) view, id, 2);
    }

    @Override
    public void openHomePage() {
        GroupHomePageActivity.start((Context) view,session.getFromGroup().getId());
    }

    @Override
    public void openSection() {
        // Opens the feed module's GroupHomePageActivity, which shares its simple name with the one
        // openHomePage uses, passing the group's businessId cast to int.
        net.milalio.milalio.businese.feed.group.GroupHomePageActivity.open((Context) view, (int) session.getFromGroup().getBusinessId());
    }

    @Override
    public void findMessage() {

    }

    @Override
    public void report() {

    }

    @Override
    public void clearMessages() {
        // Messages are cleared only after the user taps yes; the cancel button gets no listener.
        final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(AppResources.getString(R.string.check_delete_msg));
        dialog.setPositiveButton(AppResources.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MsgDbManager.INSTANCE.getSessionDao().clearMessages(session.getId(),true);
                view.showToast("已成功删除聊天记录");
            }
        });
        dialog.setNegativeButton(AppResources.getString(R.string.cancel),null);
        dialog.show(((GroupInfoActivity)view).getSupportFragmentManager(),"dialog");
    }

    @Override
    public void splitGroup() {
        TrackManager.getInstance().onEvent(
                TrackUtils.buildEventName("delete/" + groupId));
        // quitting removes the current user from the group
        List<UserDetailEntity> owner = new ArrayList<>();
        owner.add(AccountUtil.getCurrentUser2());
        // On success the local session is deleted, the main screen opens on its message tab, and
        // ActivityStack is asked to finish this screen and ChatSessionActivity, so back navigation
        // does not return to the group the user left.
        memberService.removeMembers(groupId,owner).subscribe(new Consumer<ProtolCallBackEntity>() {
            @Override
            public void accept(ProtolCallBackEntity protolCallBackEntity) throws Exception {
                onSuccess(protolCallBackEntity);
            }

            private void onSuccess(ProtolCallBackEntity protolCallBackEntity) throws Exception {
                view.showToast("退出群聊成功");
                MsgDbManager.INSTANCE.getSessionDao().deleteSession(session.getId());
                ActivityNavigator.openMainTab((Context) view, MainActivityPresenter.Tab.FIRST_PAGE_MSG);
                ActivityStack.finishActivity(GroupInfoActivity.class.getName());
                ActivityStack.finishActivity(ChatSessionActivity.class.getName());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
            private void onError(Throwable throwable) throws Exception {
                if (throwable instanceof ApiException){
                    ToastUtils.show((Context) view,throwable.getMessage());
                }
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void showTips() {
        view.openActivity(GroupTipsActivity.class,new BundleHelper().putLong("groupId",groupId).getBundle());
    }

    @Override
    public void moveToOther(){
        // Request code 0 matches no case in the activity's onActivityResult, so whatever this
        // picker returns is ignored there.
        ContactActivity.startWithGroup((GroupInfoActivity) view, MilalioApp.getApplication().getString(R.string.group_choose_contact), groupId,
                15, 0, new String[]{MilalioApp.getApplication()
                        .getString(R.string.group_choose_contact_hint)});

    }

}
