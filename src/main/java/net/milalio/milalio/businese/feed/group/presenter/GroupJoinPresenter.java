/*
 * Drives the group join screen: it shows a group's details after a brief loading pause and sends
 * join requests, routing each result back to the view. Both methods use RxJava to run work off the
 * main thread and switch to the Android main thread before touching the view, so every view call
 * happens on the UI thread. The presenter holds only the model and view passed to its injected
 * constructor.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

public class GroupJoinPresenter {
    private GroupOperateContract.GroupOperateModel service;
    private GroupOperateContract.GroupOperateView view;

    @Inject
    public GroupJoinPresenter(GroupOperateContract.GroupOperateModel model, GroupOperateContract.GroupOperateView groupView) {
        service = model;
        view = groupView;
    }

    public void showGroupDetail(GroupDetail groupDetail) {
        // A null group is ignored silently: no loading indicator is shown, so there is nothing to
        // hide later.
        if (groupDetail != null) {
            view.showLoading();
            // short delay so the loading state is visible before the group is shown
            Observable.just(groupDetail)
                    .delay(750, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GroupDetail>() {
                        @Override
                        public void accept(GroupDetail groupDetail) throws Exception {
                            view.hideLoading();
                            view.showGroupInfo(groupDetail);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The loading indicator is hidden on error too, so the view never
                            // stays stuck in the loading state.
                            view.hideLoading();
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    public void joinGroup(int groupId) {
        view.showDialogLoading();
        service.requestOperate(groupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                    @Override
                    public void accept(BaseEntity<DataEntity> baseEntity) throws Exception {
                        view.hideDialogLoading();
                        // Success and failure each produce a message through showOperateError;
                        // only success also calls onOperateFinish.
                        if (baseEntity.isSuccess()) {
                            view.showOperateError("加入小组成功");
                            view.onOperateFinish();
                        } else {
                            view.showOperateError("加入小组失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing error hides the dialog but shows the user no
                        // message, only a printed stack trace.
                        view.hideDialogLoading();
                        throwable.printStackTrace();
                    }
                });
    }
}
