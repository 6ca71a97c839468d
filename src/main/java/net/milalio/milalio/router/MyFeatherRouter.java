/*
 * Sends the /me/integral path to FeatherActivity, but only for a logged-in user. The router adds
 * no extras of its own, so the intent carries only what the base mapping puts in it.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.businese.feather.FeatherActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 我的羽毛
 */

public class MyFeatherRouter extends BaseMedRouterMapping{

    public final static String ME_INTEGRAL = "/me/integral";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public MyFeatherRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // True exactly when the login check fails. A logged-in user gets false and the route goes
        // on to the target class.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    public String getRouterKey() {
        return ME_INTEGRAL;
    }

    @Override
    public Class getTargetClass() {
        return FeatherActivity.class;
    }
}
