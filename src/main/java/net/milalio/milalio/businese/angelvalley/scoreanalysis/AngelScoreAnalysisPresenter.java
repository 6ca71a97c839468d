/*
 * Talks to an AngelScoreAnalysisView: it shows a loading dialog around the card request, and turns
 * each entry of the evaluation list into a row view. The card request runs on the io scheduler and
 * delivers its result on the main thread. The card callbacks check view for null, because
 * detachView sets it to null. Callers create the presenter, start the loads and call detachView
 * when the screen is destroyed.
 */
package net.milalio.milalio.businese.angelvalley.scoreanalysis;

import android.content.Context;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.angelvalley.view.AngelEvaluationItemView;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.angelvalley.AngelDocCardInfoEntity;
import net.milalio.milalio.entity.angelvalley.AngelEvaluationItemEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Loads the score card and the evaluation list as two independent requests and pushes results to
 * the view. The returned subscriptions are kept and cancelled by detachView().
 */
public class AngelScoreAnalysisPresenter {

    /**
     * Set by the constructor and set to null by detachView.
     */
    private AngelScoreAnalysisView view;
    /**
     * clear disposes every subscription added so far and leaves the container usable for later
     * adds.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AngelScoreAnalysisPresenter(AngelScoreAnalysisView view) {
        this.view = view;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void loadDocCard() {
        // The loading dialog opens before the request, and both the success and the error callback
        // close it.
        view.showDialogLoading();
        // subscribeOn moves the network call to the io scheduler. observeOn brings the results
        // back to the main thread, where view methods can touch widgets.
        disposables.add(ServiceManager.getAccountService().getAngelDocCard(AccountUtil.getUserId())
                .map(new ResponseFunction<AngelDocCardInfoEntity>())
                .filter(new Predicate<AngelDocCardInfoEntity>() {
                    @Override
                    public boolean test(AngelDocCardInfoEntity angelDocCardInfoEntity) throws Exception {
                        return angelDocCardInfoEntity != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AngelDocCardInfoEntity>() {

                    @Override
                    public void accept(AngelDocCardInfoEntity entity) throws Exception {
                        // The check skips UI work when detachView has already run.
                        if (view != null) {
                            view.hideDialogLoading();
                            view.showDocCardInfo(entity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.hideDialogLoading();
                        }
                        throwable.printStackTrace();
                    }
                }));
    }

    public void loadEvaluationItems(final Context context) {
        // Each response clears the old rows once, then is split into one emission per list entry,
        // and each entry becomes a row view that is added to the screen. Example: a response with
        // 3 entries gives one clearEvaluations call followed by 3 addEvaluationItem calls.
        disposables.add(ServiceManager.getAccountService().getAngelScoreDetail()
                .map(new ResponseFunction<DataWraperEntity<AngelEvaluationItemEntity>>())
                .compose(RxTransformers.<DataWraperEntity<AngelEvaluationItemEntity>>applySchedulers())
                .doOnNext(new Consumer<DataWraperEntity<AngelEvaluationItemEntity>>() {
                    @Override
                    public void accept(DataWraperEntity<AngelEvaluationItemEntity> entity) throws Exception {
                        // Clearing inside doOnNext runs before flatMap emits any entry of the same
                        // response, so old rows never mix with new ones.
                        view.clearEvaluations();
                    }
                })
                .flatMap(new Function<DataWraperEntity<AngelEvaluationItemEntity>, ObservableSource<AngelEvaluationItemEntity>>() {
                    @Override
                    public ObservableSource<AngelEvaluationItemEntity> apply(DataWraperEntity<AngelEvaluationItemEntity> entity) throws Exception {
                        return IterableObservable.from(entity.getList());
                    }
                })
                .map(new Function<AngelEvaluationItemEntity, AngelEvaluationItemView>() {
                    @Override
                    public AngelEvaluationItemView apply(AngelEvaluationItemEntity entity) throws Exception {
                        // Each row is built with the context that loadEvaluationItems was given,
                        // and is filled from its entity before being emitted.
                        AngelEvaluationItemView item = new AngelEvaluationItemView(context);
                        item.setData(entity);
                        return item;
                    }
                })
                .subscribe(new Consumer<AngelEvaluationItemView>() {

                    @Override
                    public void accept(AngelEvaluationItemView item) throws Exception {
                        view.addEvaluationItem(item);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only ApiException messages are shown to the user, through the
                        // application context. All other errors are only printed.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(MilalioApp.getApplication(), throwable.getMessage());
                        }
                    }
                }));
    }
}
