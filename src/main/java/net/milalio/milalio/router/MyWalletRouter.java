/*
 * Opens the wallet for the /me/wallet path. For a logged-in user, needInterupt hands off to
 * PayUtil.openWallet and reports true. Otherwise it defers to the base mapping's decision. No
 * target class is given, because the wallet is opened directly.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.PayUtil;

/**
 * 我的钱包
 */
public class MyWalletRouter extends BaseMedRouterMapping {

    public final static String ME_WALLET = "/me/wallet";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public MyWalletRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    protected boolean needInterupt(Context context) {
        if (AccountUtil.checkLogin(context)) {
            // The wallet is opened here, before returning, so the route never needs a target class
            // for the logged-in case.
            PayUtil.openWallet(context);
            return true;
        }

        // A logged-out user gets whatever the base mapping decides.
        return super.needInterupt(context);
    }

    @Override
    public String getRouterKey() {
        return ME_WALLET;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }
}
