/*
 * Builds QR bitmaps, asks for camera permission before opening the scanner screen, and dispatches
 * scanned text. WeChat links go to the server through resolveWeixinLink, which feeds the returned
 * jump URL back into handleScanResult. Other text is resolved by the app router. Depending on the
 * target, the app starts the matched screen, shows a not-supported dialog, or lets the router
 * navigate by itself.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.zxing.activity.CaptureActivity;
import net.milalio.milalio.common.zxing.encode.QrCodeEncoder;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.entity.QrCodeEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class QrCodeUtils {
    private static final String routeKeyFirst = ApiConfig.ROUTE_KEY_FIRST;
    private static final String routeKeySecond = ApiConfig.ROUTE_KEY_SECOND;

    /**
     * Returns null for a null or empty link without calling the encoder. The logo is passed
     * through unchanged.
     */
    public static Bitmap createQrBitmap(String link, Bitmap logo, int widthAndHeight) {
        Bitmap b = null;
        if (!TextUtils.isEmpty(link)) {
            b = QrCodeEncoder.createQrCode(link, widthAndHeight, widthAndHeight, logo);
        }
        return b;
    }

    /**
     * Does nothing when the user is not logged in. On grant, the scanner is started for result
     * with request code 112 and the given extras. A denial and an error from the permission stream
     * both show the same toast.
     */
    public static void requestCameraAndScan(final Activity activity, final Bundle option, int requestCode) {
        if (AccountUtil.isNotLoggedIn(activity)) {
            return;
        }
        new RxPermissions(activity).request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    ActivityNavigator.startForResult(activity, CaptureActivity.class, option, 112);
                } else {
                    ToastUtils.showRes(activity, R.string.open_camere_permission);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showRes(activity, R.string.open_camere_permission);
            }
        });
    }

    /**
     * Empty text shows a scan-error toast. For other text the router resolves an Intent first, and
     * the branch is chosen by that Intent's component.
     */
    public static void handleScanResult(String source, final Context context) {
        if (TextUtils.isEmpty(source)) {
            ToastUtils.show(context, context.getString(R.string.scan_pic_erro));
        } else if (source.contains("weixin.qq.com")) {
            resolveWeixinLink(source, context);
        } else {
            Intent jumpIntent = MedRouterHelper.withUrl(source).queryTarget().getmIntent(context);
            if (jumpIntent.getComponent() == null) {//为空，就不是目前本APP支持的deeplink
                MedRouterHelper.withUrl(source).queryTarget().navigation(context);
            } else if (jumpIntent.getComponent() != null && jumpIntent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                dialog.setMessage(source);
                dialog.setTitle(context.getString(R.string.qr_not_support));
                dialog.setPositiveButton(AppResources.getString(R.string.confirm), null);
                dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
                dialog.show(((BaseActivity) context).getSupportFragmentManager(), "qr");
            } else {
                context.startActivity(jumpIntent);
            }
        }
    }

    /**
     * A null entity is ignored. Only ApiException failures show a toast; other errors end
     * silently. A successful result re-enters handleScanResult with the jump URL, so an empty URL
     * shows the scan-error toast.
     */
    private static void resolveWeixinLink(String source, final Context context) {
        ServiceManager.getQrCodeApi().parseQrCode(source).map(new ResponseFunction<QrCodeEntity>())
                .compose(RxTransformers.<QrCodeEntity>applySchedulers())
                .subscribe(new Consumer<QrCodeEntity>() {
                    @Override
                    public void accept(QrCodeEntity qrCodeEntity) throws Exception {
                        if (qrCodeEntity != null) {
                            handleScanResult(qrCodeEntity.getJumpUrl(), context);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.show(context, "无法解析");
                        }
                    }
                });
    }
}
