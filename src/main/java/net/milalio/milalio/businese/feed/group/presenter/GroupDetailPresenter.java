package net.milalio.milalio.businese.feed.group.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupDetailPageActivity;
import net.milalio.milalio.businese.feed.group.contract.GroupInfoContract;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.businese.msg.GroupHomePageActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;

/**
 * Presenter for a group's home page. It caches the last GroupDetail and the IM group info, so
 * join, quit and open can update the view without fetching again.
 */
public class GroupDetailPresenter {
    @Inject
    Application application;
    protected GroupInfoContract.GroupInfoModel service;
    protected GroupInfoContract.GroupInfoView view;
    private GroupDetail groupDetail;
    private GroupInfoEntity groupInfo;

    @Inject
    public GroupDetailPresenter(GroupInfoContract.GroupInfoModel model, GroupInfoContract.GroupInfoView groupView) {
        service = model;
        view = groupView;
    }

    /**
     * Shared by pickRandomMember and randomBackground.
     */
    final Random random = new Random();

    /**
     * groupDetail must already be set, by loadGroupDetail or setGroup, before a success arrives,
     * because the success path reads it directly. A failure shows the network tip and hides the
     * dialog.
     */
    public void joinGroup(int groupId) {
        view.showDialogLoading();
        service.requestJoinGroup(groupId).compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                .map(new ResponseFunction<DataEntity>())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity baseEntity) throws Exception {
                        view.showGroupName(application.getString(R.string.join_success));
                        //关注小组，人数+1
                        int memberCount = groupDetail.getMemberCount();
                        memberCount++;
                        groupDetail.setMemberCount(memberCount);
                        groupDetail.setFollowed(true);
                        view.showMemberDetail(groupDetail);
                        view.hideDialogLoading();
                        if (groupInfo != null) {
                            groupInfo.setJoinStatus(1);
                            int number = groupInfo.getNumber();
                            // The IM member number is capped at 2000. For example, 1999 becomes
                            // 2000, and 2000 stays 2000.
                            if (number < 2000) {
                                number++;
                            }
                            groupInfo.setNumber(number);
                            view.showMemberCount(number);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showGroupName(application.getString(R.string.network_not_connected_tips_2));
                        view.hideDialogLoading();
                    }
                });
    }

    /**
     * current is captured before the request so the error path reflects what was on screen at call
     * time. On a first load the full-page loader shows, and an error shows the content error. On a
     * refresh the old content stays, and an error shows only a network tip.
     */
    public void loadGroupDetail(int groupId, LifecycleTransformer<BaseEntity<GroupDetail>> transformer) {
        final GroupDetail current = groupDetail;
        if (current == null) {
            view.showLoading();
        } else {
            view.showJoinState(true);
        }
        service.requestGroupInfo(groupId)
                .compose(transformer)
                .compose(RxTransformers.<BaseEntity<GroupDetail>>applySchedulers())
                .map(new ResponseFunction<GroupDetail>())
                .subscribe(new Consumer<GroupDetail>() {
                    @Override
                    public void accept(GroupDetail groupDetail) throws Exception {
                        view.hideLoading();
                        view.showJoinState(false);
                        // The cache must be set before loadGroupInfo, whose callback reads this
                        // field for the IM group id.
                        GroupDetailPresenter.this.groupDetail = groupDetail;
                        view.showMemberInfo(groupDetail);
                        loadGroupInfo(groupDetail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (current == null) {
                            view.showContentError(throwable);
                        } else {
                            view.showJoinState(false);
                            view.showGroupName(application.getString(R.string.network_not_connected_tips));
                        }
                    }
                });
    }

    /**
     * Does nothing until groupInfo has loaded. A joined user passes 0 to onRoleChanged, the same
     * callback loadUnreadCount feeds with the unread count. The group session is registered before
     * the chat opens with its session id. Everyone else goes to the group home page.
     */
    public void openGroup(Context context) {
        if (groupInfo != null) {
            if (groupInfo.hasJoin()) {
                view.onRoleChanged(0);
                // 已参与该组
                MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(groupInfo);
                context.startActivity(new Intent(context, ChatSessionActivity.class)
                        .putExtra("sessionId", ChatSessionIds.groupSessionId(groupInfo.getGroupId())));
            } else {
                // 未参与组
                GroupHomePageActivity.start(context, groupInfo.getGroupId());
            }
        }
    }

    /**
     * groupDetail must already be set when a success arrives, the same as in joinGroup.
     */
    public void quitGroup(int groupId) {
        view.showDialogLoading();
        service.requestQuitGroup(groupId).compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                .map(new ResponseFunction<DataEntity>())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity baseEntity) throws Exception {
                        view.hideDialogLoading();
                        view.showGroupName(application.getString(R.string.quit_success));
                        //退出小组，人数-1
                        int memberCount = groupDetail.getMemberCount();
                        memberCount--;
                        // The member count never drops below 1. For example, 5 becomes 4, and 1
                        // stays 1.
                        groupDetail.setMemberCount(memberCount > 0 ? memberCount : 1);
                        groupDetail.setFollowed(false);
                        view.showMemberDetail(groupDetail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideDialogLoading();
                        view.showGroupName(application.getString(R.string.network_not_connected_tips_2));
                    }
                });
    }

    /**
     * randomBackground picks one of these four with equal chance, so the order here does not
     * matter.
     */
    final int[] backgroundIds = {
            R.drawable.home_team_main_page_bg_01,
            R.drawable.home_team_main_page_bg_02,
            R.drawable.home_team_main_page_bg_03,
            R.drawable.home_team_main_page_bg_04
    };

    /**
     * Returns a random admin other than the current user. It returns null when nothing is loaded,
     * when there are no admins, or when the current user is the only admin.
     */
    public GroupMember pickRandomMember() {
        if (groupDetail == null) {
            return null;
        }
        List<GroupMember> adminUsers = groupDetail.getAdminUsers();
        if (adminUsers == null || adminUsers.isEmpty()) {
            return null;
        }
        long userId = AccountUtil.getUserId();
        if (adminUsers.size() == 1 && adminUsers.get(0).getUser().getId() == userId) {
            // 只有当前用户自己
            return null;
        }
        int index = random.nextInt(adminUsers.size());
        GroupMember groupMember = adminUsers.get(index);
        // If the pick is the current user, the next index is used instead, wrapping at the end.
        // For example, with 3 admins a pick of index 2 becomes index 0.
        if (groupMember.getUser().getId() == userId) {
            // 避免当前用户自己
            index = index + 1 >= adminUsers.size() ? 0 : index + 1;
        }
        return adminUsers.get(index);
    }

    /**
     * Only IM-enabled groups fetch IM info. Otherwise groupInfo keeps its earlier value, and
     * openGroup does nothing if it was never loaded.
     */
    private void loadGroupInfo(GroupDetail groupDetail) {
        if (groupDetail.isOpenImGroup()) {
            ServiceManager.getImService().getGroupInfo(groupDetail.getImGroupId())
                    .map(new ResponseFunction<GroupInfoEntity>())
                    .compose(RxTransformers.<GroupInfoEntity>applySchedulers())
                    .subscribe(new Consumer<GroupInfoEntity>() {
                        @Override
                        public void accept(GroupInfoEntity groupInfoEntity) throws Exception {
                            groupInfo = groupInfoEntity;
                            view.showGroupInfo(groupInfoEntity);
                            loadUnreadCount(GroupDetailPresenter.this.groupDetail.getImGroupId());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            view.showLoadError(throwable);
                        }
                    });
        }
    }

    /**
     * The Realm instance is closed by try-with-resources before the view is updated. A missing
     * session, or a count of zero or below, reports 0.
     */
    private void loadUnreadCount(long imGroupId) {
        if (groupDetail.isOpenImGroup()) {
            int count = 0;
            try (Realm realm = Realm.getDefaultInstance()) {
                ChatSession session = MsgDbManager.INSTANCE.getSessionDao().findSession(ChatSessionIds.groupSessionId(imGroupId), realm);
                if (session != null && session.getUnreadMsgCount() > 0) {
                    count = session.getUnreadMsgCount();
                }
            }
            view.onRoleChanged(count);
        }
    }

    /**
     * Passes the cached detail under "ARG_BUNDLE_DATA"; it is null if nothing has loaded yet. The
     * caller's result handling must check the same request code, 1120.
     */
    public void openDetailPageForResult(Activity activity) {
        Intent intent = new Intent(activity, GroupDetailPageActivity.class);
        intent.putExtra("ARG_BUNDLE_DATA", groupDetail);
        activity.startActivityForResult(intent, 1120);
    }

    /**
     * Returns true only if the current user is in the admin list. Ordinary members are not
     * checked, and returns false when nothing is loaded or there are no admins.
     */
    public boolean isCurrentUserMember() {
        if (groupDetail == null) {
            return false;
        }
        List<GroupMember> adminUsers = groupDetail.getAdminUsers();
        if (adminUsers == null || adminUsers.isEmpty()) {
            return false;
        }
        long userId = AccountUtil.getUserId();
        for (GroupMember groupMember : adminUsers) {
            if (groupMember.getUser().getId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null argument is ignored, so this never clears an existing cache.
     */
    public void setGroup(GroupDetail groupDetail) {
        if (groupDetail != null) {
            this.groupDetail = groupDetail;
        }
    }

    public int randomBackground() {
        int index = random.nextInt(backgroundIds.length);
        return backgroundIds[index];
    }
}
