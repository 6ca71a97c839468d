/*
 * Pairs a view interface for the group info screen with a model interface whose requests return
 * RxJava Observables of wrapped responses: one each for loading group details, quitting and
 * joining, all by group id. The view keeps two loading indicators, a dialog one and a content one,
 * and two error paths, one for content and one for loading.
 */
package net.milalio.milalio.businese.feed.group.contract;

import io.reactivex.Observable;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

public interface GroupInfoContract {

    interface GroupInfoView {
        void showMemberInfo(GroupDetail group);
        void showJoinState(boolean isJoined);
        void onRoleChanged(int role);
        void showGroupName(String name);
        void showGroupInfo(GroupInfoEntity group);
        void showMemberCount(int count);
        void showMemberDetail(GroupDetail group);
        void showContentError(Throwable e);
        void showLoadError(Throwable e);
        void hideDialogLoading();
        void showDialogLoading();
        void hideLoading();
        void showLoading();
    }

    interface GroupInfoModel {
        Observable<BaseEntity<GroupDetail>> requestGroupInfo(int groupId);
        Observable<BaseEntity<DataEntity>> requestQuitGroup(int groupId);
        Observable<BaseEntity<DataEntity>> requestJoinGroup(int groupId);
    }
}
