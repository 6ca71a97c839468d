/*
 * Drives the "mine" screen: on attach it shows the current user and loads service entries, first
 * from the local table and then from the network, writing the network list back to the table. It
 * also loads a card banner and a task message on request. injectDependencies must run before
 * attachView so that database and model are set, and attachView must run before the other loaders
 * because their callbacks call the view.
 */
package net.milalio.milalio.businese.mine.main;

import android.os.Bundle;

import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import net.milalio.milalio.api.BannerApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.mine.db.DatabaseModule;
import net.milalio.milalio.businese.mine.main.di.DaggerMineMainComponent;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.TaskMsgEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.SpUtils;

public class MineMainPresenter {


    private MineMainModel model;
    private MineMainContract.MineMainView view;
    /**
     * Stays null until the first network result arrives; it acts as a flag so that cached rows
     * stop reaching the view once fresh data has been shown.
     */
    private List<ServiceEntity> services;

    /**
     * Handle to the live local query, disposed in detachView and before each new loadServices so
     * that only one stays open.
     */
    private Disposable servicesDisposable;

    /**
     * Assigned by MineMainPresenter_MembersInjector during injectDependencies; package-private so
     * that the injector can set it.
     */
    @Inject
    BriteDatabase database;


    public boolean isVerifiedUser() {
        return AccountUtil.isCertifySuccess();
    }

    public boolean isCertifyDealing() {
        return AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING;
    }

    public boolean isAgencyUser() {
        return AccountUtil.getUserType(MilalioApp.getApplication()) == AccountUtil.UserType.AGENCY;
    }

    public void loadServices(final long doctorId) {
        // This subscription stays open until the view is detached or attached again, and fires
        // on every write to "mine_tab". Only emissions before the first network result reach the
        // view.
        if (servicesDisposable != null) {
            servicesDisposable.dispose();
        }
        servicesDisposable = model.queryServices(database).subscribe(new Consumer<List<ServiceEntity>>(){
            @Override
            public void accept(List<ServiceEntity> serviceEntities) throws Exception {
                // Example: the cached rows emit first and are shown; the network result then sets
                // services, and its saveServices write re-runs the query, but that emission is
                // ignored here.
                if (services == null) {
                    view.showServices(serviceEntities);
                }
            }
        }, new Consumer<Throwable>(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        // This request is not stored in servicesDisposable, so detachView does not cancel it.
        ServiceManager.getDoctorService().getApplications(doctorId).map(new ResponseFunction<DataWraperEntity<ServiceEntity>>())
                .filter(new Predicate<DataWraperEntity<ServiceEntity>>(){
                    @Override
                    public boolean test(DataWraperEntity<ServiceEntity> entity) throws Exception {
                        // A null wrapper or list is dropped and the stream completes without
                        // showing anything, leaving the cached rows on screen.
                        return entity != null && entity.getList() != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DataWraperEntity<ServiceEntity>>(){
                    @Override
                    public void accept(DataWraperEntity<ServiceEntity> entity) throws Exception {
                        services = entity.getList();
                        view.showServices(entity.getList());
                        // An empty list is shown as empty, but saveServices returns early on it,
                        // so the table keeps its old rows.
                        model.saveServices(database, entity.getList());
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages reach the user; any other error is just
                        // printed.
                        if (throwable instanceof ApiException) {

                            view.showToast(throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Verified users and agency users get the gray card with no request; everyone else has the
     * card cleared and then requested.
     */
    public void loadBanner() {
        if (isVerifiedUser()) {
            view.showGrayCard();
        } else if (isAgencyUser()) {
            view.showGrayCard();
        } else {
            //请求 操作卡片部分
            view.clearCardBanner();
            ServiceManager.getDoctorService().getBanners(BannerApi.BannerType.MINEBANNER.getCode()).map(new ResponseFunction<DataWraperEntity<BannerEntity>>()).compose(RxTransformers.<DataWraperEntity<BannerEntity>>applySchedulers()).filter(new Predicate<DataWraperEntity<BannerEntity>>(){
                @Override
                public boolean test(DataWraperEntity<BannerEntity> bannerDataWraperEntity) throws Exception {
                    // Filtering out an empty list keeps get(0) below from failing; in that case
                    // the card stays cleared and no gray card is shown.
                    return bannerDataWraperEntity.getList().size() != 0;
                }
            }).subscribe(new Consumer<DataWraperEntity<BannerEntity>>(){
                @Override
                public void accept(DataWraperEntity<BannerEntity> entity) throws Exception {
                    // Only the first banner in the list is displayed.
                    BannerEntity bannerEntity = entity.getList().get(0);
                    String imageUrl = bannerEntity.getImageUrl();
                    String content = bannerEntity.getContent();
                    view.showCardBanner(imageUrl, content);
                }
            }, new Consumer<Throwable>(){
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any failure falls back to the gray card.
                    view.showGrayCard();
                    if (throwable instanceof ApiException) {
                        view.showToast(throwable.getMessage());
                    }
                    throwable.printStackTrace();

                }
            });
        }
    }

    /**
     * Each call builds a new component with a new DatabaseModule and the application's
     * AppComponent, then fills database; model is created here as well.
     */
    public void injectDependencies(Bundle savedInstanceState) {
        DaggerMineMainComponent.builder()
                .setAppComponent(MilalioApp.getApplication().getAppComponent())
                .mineModule(new DatabaseModule())
                .build()
                .inject(this);
        model = new MineMainModel();
    }

    public void attachView(MineMainContract.MineMainView view) {
        this.view = view;
        UserDetailEntity detailEntity = AccountUtil.getCurrentUser2();
        view.showUserDetail(detailEntity);
        // The current user's id is the doctorId sent with the service request.
        loadServices(detailEntity.getId());
    }

    /**
     * Only cancels the local query; the view reference is kept and requests already in flight can
     * still call it.
     */
    public void detachView() {
        if (servicesDisposable != null) {
            servicesDisposable.dispose();
        }
    }

    public void loadTaskMessage() {
        // With no saved version name, an empty string is sent.
        String versionName = SpUtils.getString(MilalioApp.getApplication(), "key_task_version_name", "");
        ServiceManager.getDoctorService().getTaskMsg(versionName).map(new ResponseFunction<TaskMsgEntity>()).compose(RxTransformers.<TaskMsgEntity>applySchedulers()).subscribe(new Consumer<TaskMsgEntity>(){
            @Override
            public void accept(TaskMsgEntity entity) throws Exception {
                view.showTaskDialog(entity);
            }
        }, new Consumer<Throwable>(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }
}
