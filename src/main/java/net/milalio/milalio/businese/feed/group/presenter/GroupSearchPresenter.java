/*
 * Backs the group search screen with two flows: loading recommended groups and paging through
 * search results by name. Each flow runs its model request on the io scheduler and observes on the
 * Android main thread, so view callbacks run on the UI thread. In the search flow, a requestType
 * value decides through three private helpers which progress, end and failure callbacks the view
 * receives. That value is also passed on with the results.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.entity.BaseListEntity;

public class GroupSearchPresenter {
    private GroupSearchContract.GroupSearchModel service;
    private GroupSearchContract.GroupSearchView view;

    @Inject
    public GroupSearchPresenter(GroupSearchContract.GroupSearchModel model, GroupSearchContract.GroupSearchView groupView) {
        service = model;
        view = groupView;
    }

    /**
     * Recommendations always use the plain loading view; a failed response and a thrown error both
     * hide it and then call onSearchStart.
     */
    public void loadRecommended() {
        view.showLoading();
        service.requestRecommendGroups().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListEntity<GroupSummary>>() {
                    @Override
                    public void accept(BaseListEntity<GroupSummary> baseListEntity) throws Exception {
                        view.hideLoading();
                        if (baseListEntity.isSuccess()) {
                            view.showSearchResult(baseListEntity.getData());
                        } else {
                            view.onSearchStart();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.onSearchStart();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * name, sinceId and count go to the model unchanged; requestType is final so the consumers
     * below can read it.
     */
    public void search(String name, int sinceId, int count, final int requestType) {
        showRequestProgress(requestType);

        service.requestSearchGroups(name, sinceId, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListEntity<GroupSummary>>() {
                    @Override
                    public void accept(BaseListEntity<GroupSummary> baseListEntity) throws Exception {
                        hideRequestProgress(requestType);
                        if (baseListEntity.isSuccess()) {
                            view.showMoreSearchResult(baseListEntity.getData(), requestType);
                        } else {
                            showRequestFailure(requestType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showRequestFailure(requestType);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Type 1 shows the loading view and type 4 calls onSearchEnd before the request; other values
     * change nothing here or in the two helpers below.
     */
    private void showRequestProgress(int requestType) {
        if (requestType == 1) {
            view.showLoading();
        } else if (requestType == 4) {
            view.onSearchEnd();
        }
    }

    private void hideRequestProgress(int requestType) {
        if (requestType == 1) {
            view.hideLoading();
        }
    }

    /**
     * For example, a type 4 search whose response is unsuccessful calls onSearchEnd first and
     * onSearchEmpty afterwards, with no loading view shown.
     */
    private void showRequestFailure(int requestType) {
        if (requestType == 1) {
            view.onSearchStart();
        } else if (requestType == 4) {
            view.onSearchEmpty();
        }
    }
}
