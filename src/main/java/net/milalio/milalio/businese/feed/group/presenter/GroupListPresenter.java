/*
 * Loads pages of a group's member list and tells the view how to present progress, results and
 * failures. loadList passes a groupId, a sinceId and a page size to the model, runs the request on
 * the io scheduler and delivers the outcome on the Android main thread. The requestType value is
 * threaded through three private helpers that pick which view callbacks fire. It is also handed to
 * showMemberList together with the data.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupMemberListContract;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.entity.BaseListEntity;

public class GroupListPresenter {
    private GroupMemberListContract.GroupMemberListModel service;
    private GroupMemberListContract.GroupMemberListView view;

    @Inject
    public GroupListPresenter(GroupMemberListContract.GroupMemberListModel model, GroupMemberListContract.GroupMemberListView groupView) {
        service = model;
        view = groupView;
    }

    /**
     * requestType is final so the anonymous consumers can capture it.
     */
    public void loadList(int groupId, int sinceId, int count, final int requestType) {
        showRequestProgress(requestType);

        service.requestMemberList(groupId, sinceId, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListEntity<GroupMember>>() {
                    @Override
                    public void accept(BaseListEntity<GroupMember> baseListEntity) throws Exception {
                        hideRequestProgress(requestType);
                        if (baseListEntity.isSuccess()) {
                            view.showMemberList(baseListEntity.getData(), requestType);
                        } else {
                            showRequestFailure(requestType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideRequestProgress(requestType);
                        showRequestFailure(requestType);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Only types 1 and 4 trigger anything: 1 shows the loading view, and 4 calls onListEnd before
     * the request starts; any other value shows nothing.
     */
    private void showRequestProgress(int requestType) {
        if (requestType == 1) {
            view.showLoading();
        } else if (requestType == 4) {
            view.onListEnd();
        }
    }

    private void hideRequestProgress(int requestType) {
        if (requestType == 1) {
            view.hideLoading();
        }
    }

    /**
     * For example, a failed request with type 1 calls hideLoading then onListStart, while type 4
     * skips hiding and calls onListEmpty.
     */
    private void showRequestFailure(int requestType) {
        if (requestType == 1) {
            view.onListStart();
        } else if (requestType == 4) {
            view.onListEmpty();
        }
    }
}
