/*
 * Handles "/message/group" links inside needInterupt rather than through a target class. For a
 * logged-in user it builds a group chat intent from the link's URI and starts it.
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
 * 关注团队-群聊（groupId、type 必填）
 */
public class MsgGroupChatRouter extends BaseMedRouterMapping {

    public final static String MESSAGE_GROUP = "/message/group";

    public MsgGroupChatRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE_GROUP;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        if (AccountUtil.checkLogin(context)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. The flag is set on mIntent before mIntent is passed to the
            // builder.
            if (!(context instanceof Activity))
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // buildGroupChatIntent returns null when groupId or type is missing.
            Intent chatIntent = DeepLinkRouter.buildGroupChatIntent(context, mIntent, mMedRouter.getUri());
            if (chatIntent != null) {
                context.startActivity(chatIntent);
            }
        }
        // Returns true on every path, including when the user is not logged in or no group chat
        // was started.
        return true;
    }
}
