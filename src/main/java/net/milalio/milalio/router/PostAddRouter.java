/*
 * Opens PostPublishActivity for the /question/add path, but only when the certification check
 * passes. The login check used by most other routers is not what decides here. The intent carries
 * one string extra copied from the router's extra parameter.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.community.publishpost.PostPublishActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 医圈发布页
 */

public class PostAddRouter extends BaseMedRouterMapping{

    public final static String QUESTION_ADD = "/question/add";
    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public PostAddRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return QUESTION_ADD;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // The raw "extra" parameter is copied as it is, with no parsing. When the parameter is
        // absent, the value is null.
        String extra = mMedRouter.getParams().get("extra");
        intent.putExtra("extra", extra);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // True whenever the certification check fails, so login alone is not enough to reach the
        // publish screen.
        return !AccountUtil.checkCertified(context);
    }

    @Override
    public Class getTargetClass() {
        return PostPublishActivity.class;
    }
}
