/*
 * Starts payment flows. sendGift asks the common service to create a gift order and, on success,
 * opens the wallet pay page for the returned order id. The other helpers open the wallet or
 * coupon-recharge pages, or send a coupon payment request. Each page is opened through
 * ActivityNavigator with a numeric page code, a title and one of the URLs built from the
 * configured hosts.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.OrderEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

public class PayUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayDataType {
    }

    private static final String walletUrl = ApiConfig.payHost + "/wallet?redirectpage=webh5";
    /**
     * This URL already carries a query string, which is why openPayPage appends the order id after
     * an ampersand.
     */
    public static final String walletPayUrl = ApiConfig.payHost + "/wallet/pay?redirectpage=webh5";
    private static final String rewardUrl = ApiConfig.apiBaseUrl + "/casems/reward?redirectpage=webh5";
    private static final String couponUrl = ApiConfig.payHost + "/coupon";
    private static final String couponRechargeUrl = ApiConfig.payHost + "/coupon/recharge";
    private static final String couponPayUrl = ApiConfig.apiBaseUrl + "/users/coupon/pay";

    public static void sendGift(int id, int num, String desc, boolean isCoupon, final BaseActivity activity) {
        // The tracked event path ends in 1 for coupon gifts and 0 otherwise; for example, desc
        // rose with a coupon gives gift/do/rose/1.
        TrackManager.getInstance().onEvent("gift/do/" + desc + "/" + (isCoupon? "1": "0"));

        activity.showDialogLoading();
        // The last argument is 2 for coupon gifts and 1 otherwise. The loading dialog shown above
        // is hidden in both the success consumer and the error consumer.
        ServiceManager.getCommonService().sendGift(num, id, desc, isCoupon ? 2 : 1)
                .compose(RxTransformers.<BaseEntity<OrderEntity>>ioToMain())
                .map(new ResponseFunction<OrderEntity>())
                .filter(new Predicate<OrderEntity>() {
                    @Override
                    public boolean test(OrderEntity entity) {
                        return entity != null;
                    }
                })
                .subscribe(new Consumer<OrderEntity>() {
                    @Override
                    public void accept(OrderEntity orderEntity) {
                        //open pay  page
                        activity.hideDialogLoading();
                        openPayPage(activity, "", String.valueOf(orderEntity.getOrderId()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        activity.hideDialogLoading();
                        // Only API errors reach the user, as a toast with their message; any other
                        // failure is only printed.
                        if (throwable instanceof ApiException) {
                            ToastUtils.show(activity, throwable.getMessage());
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public static void openPayPage(Context context, String title, String orderId) {
        // With orderId 42, the page URL becomes the wallet pay URL followed by &orderId=42.
        ActivityNavigator.open(context, 4, title, walletPayUrl + "&orderId=" + orderId);
    }

    public static void openWallet(Context context) {
        ActivityNavigator.open(context, 5, "我的钱包", walletUrl);
    }

    public static void openCouponRecharge(Activity activity) {
        ActivityNavigator.open(activity, 6, "", couponRechargeUrl);
    }

    public static EntityRequest buildCouponPayRequest(int id, String desc, int num, int type, ResponseListener<BaseEntity> responseListener) {
        // The common parameters form the base map, and num, id, desc and type are added on top. A
        // null desc is sent as the text null, because String.valueOf turns a null object into that
        // string.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("num", String.valueOf(num));
        params.put("id", String.valueOf(id));
        params.put("desc", String.valueOf(desc));
        params.put("type", String.valueOf(type));
        EntityRequest request = new EntityRequest(couponPayUrl ,params, DataEntity.class, responseListener);
        // The request is sent here, before it is returned, and its response is parsed as
        // DataEntity and handed to responseListener.
        request.send(true);
        return request;
    }
}
