/*
 * Opens a group home page from the /message/group/home path for a logged-in user. needInterupt
 * takes the inherited intent and the router's URI, builds the real intent with
 * DeepLinkRouter.buildGroupHomeIntent and starts it on the given context. It returns true whether
 * or not it started anything. getTargetClass returns null because of this direct start.
 */
package net.milalio.milalio.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.msg.sender.DeepLinkRouter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 打开群主页（前端跳转）
 */
public class OpenGroupHomeRouter extends BaseMedRouterMapping{

    public final static String MESSAGE_GROUP_HOME = "/message/group/home";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public OpenGroupHomeRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE_GROUP_HOME;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        if (AccountUtil.checkLogin(context)) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, such as an application or service context. The flag is set on mIntent
            // before that intent is passed to the builder.
            if (!(context instanceof Activity))
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The full router URI is passed on, so the builder can read the group details from it.
            context.startActivity(DeepLinkRouter.buildGroupHomeIntent(context, mIntent, mMedRouter.getUri()));
        }
        return true;
    }
}
