/*
 * Loads the feather details from the integral service, pushes them to the attached view, and opens
 * the web pages that the header's buttons lead to. attachView must run before any other call,
 * because every method reaches the activity through the view. The last loaded entity is kept for
 * the sign dialog. The navigating flag is set by the page openers that leave the screen, and it
 * lets the next load run without the loading indicator.
 */
package net.milalio.milalio.businese.feather.presenter;

import android.os.Bundle;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.feather.SignDialogFragment;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.fentity.FeStoreEntity;
import net.milalio.milalio.entity.fentity.FeatherEntity;
import net.milalio.milalio.mvp.deprecated.IView;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

public class FeatherPresenter implements FeatherContract.FeatherContractPresenter {

    private FeatherContract.FeatherContractView view;
    private FeatherEntity feather;

    /**
     * Set by openRechargePage, openMoreProducts and openProductDetail. While it is true,
     * loadFeather skips showLoading2, and both outcomes of the load reset it to false.
     */
    public boolean navigating;

    @Override
    public void attachView(IView iView) {
        setView((FeatherContract.FeatherContractView) iView);
    }

    @Override
    public void setArguments(Bundle bundle) {

    }

    public void setView(FeatherContract.FeatherContractView view) {
        this.view = view;
    }

    @Override
    public void detachView() {

    }

    public void loadFeather() {
        if(!navigating) {
            view.showLoading2();
        }
        // The subscription is tied to the activity and disposed on its DESTROY event, so neither
        // callback runs against a destroyed screen.
        ServiceManager.getIntegralService().getFeatherDetails().map(new ResponseFunction<FeatherEntity>())
                .compose(view.getActivity().<FeatherEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.<FeatherEntity>applySchedulers())
                .subscribe(new Consumer<FeatherEntity>() {
                    @Override
                    public void accept(FeatherEntity featherEntity) throws Exception {
                        // Kept for showSignDialog; it stays null until the first successful load.
                        feather = featherEntity;
                        view.hideLoading2();
                        // The store list passed here is always empty; only the entity carries
                        // data.
                        view.showData(new ArrayList<FeStoreEntity>(),featherEntity);
                        navigating = false;

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        view.hideLoading2();
                        navigating = false;
                        // Every failure, whatever its cause, ends in the same not-connected toast
                        // after the indicator is hidden.
                        ToastUtils.show(view.getActivity(),R.string.network_not_connected_tips);
                    }
                });

    }

    public void showSignDialog() {
        // Passes the entity from the last successful load, which is null if no load has finished
        // yet.
        SignDialogFragment dialog = SignDialogFragment.newInstance(feather);
        dialog.show(view.getActivity().getFragmentManager(),this.getClass().getName());
    }

    public void openAboutPage() {
        // The session is appended as the sess query parameter, as in each page opener here.
        ActivityNavigator.openWebPage(view.getActivity(),view.getActivity().getString(R.string.feather_about_h5_str),
                ApiConfig.couponExplainUrl+"?sess="+AccountUtil.getSession());
    }

    public void openRechargePage() {
        ActivityNavigator.startWebPage(view.getActivity(),1,
                view.getActivity().getString(R.string.feather_recharge_h5_str),
                ApiConfig.couponRechargeUrl+"?sess="+AccountUtil.getSession(),false);
        TrackManager.getInstance().onEvent(TrackUtils.buildEventName("pay"));
        navigating = true;
    }

    public void openDetailPage() {
        ActivityNavigator.openWebPage(view.getActivity(),view.getActivity().getString(R.string.feather_detail_h5_str),
                ApiConfig.couponDetailUrl+"?sess="+AccountUtil.getSession());
        TrackManager.getInstance().onEvent(TrackUtils.buildEventName("list"));
    }

    public void openVerification() {
        AccountUtil.checkCertified(view.getActivity());
        // The event name is passed literally here, not built through TrackUtils.buildEventName.
        TrackManager.getInstance().onEvent("verify");
    }

    public void openMoreProducts() {
        ActivityNavigator.openWebPage(view.getActivity(),view.getActivity().getString(R.string.feather_store_more_str),
                ApiConfig.angelStoreUrl+"?sess="+AccountUtil.getSession());
        TrackManager.getInstance().onEvent(TrackUtils.buildEventName("product/more"));
        navigating = true;
    }

    /**
     * Builds the goods URL from the session and the product id. For example, product 12 with sku 5
     * gives "...?sess=<session>&id=12" and a tracking event built from "product/12:5"; the sku
     * appears only in the event.
     */
    public void openProductDetail(int productid, int skuId) {
        ActivityNavigator.openWebPage(view.getActivity(),view.getActivity().getString(R.string.mall_goods_detail_str)
        ,
                ApiConfig.mallGoodsDetailUrl+"?sess="+AccountUtil.getSession()+"&id="+productid);
        TrackManager.getInstance().onEvent(TrackUtils.buildEventName("product/"+productid+":"+skuId));
        navigating = true;
    }

}
