/*
 * Opens the QR code capture screen for the /qrcode/scan path, but only for a logged-in user. It
 * adds no extras, so the scan screen starts with just the base intent data.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.common.zxing.activity.CaptureActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 二维码扫描
 */

public class QrcodeScanRouter extends BaseMedRouterMapping{

    public final static String QRCODE_SCAN = "/qrcode/scan";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public QrcodeScanRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // The result is the negated login check: true for a logged-out user and false once logged
        // in.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    public String getRouterKey() {
        return QRCODE_SCAN;
    }

    @Override
    public Class getTargetClass() {
        return CaptureActivity.class;
    }
}
