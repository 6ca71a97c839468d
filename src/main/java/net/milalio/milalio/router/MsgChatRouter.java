/*
 * Handles "/message/chat" links inside needInterupt rather than through a target class. For a
 * logged-in user it builds a one-to-one chat intent from the link's URI and starts it.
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
 * 私信-单聊（userId、type、name 必填，可带被引用的人 cuserId 等）
 */
public class MsgChatRouter extends BaseMedRouterMapping {

    public final static String MESSAGE_CHAT = "/message/chat";

    public MsgChatRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE_CHAT;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        if (AccountUtil.checkLogin(context)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. The flag is put on mIntent before mIntent is handed to the
            // builder.
            if (!(context instanceof Activity))
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // buildUserChatIntent returns null when userId, type or name is missing.
            Intent chatIntent = DeepLinkRouter.buildUserChatIntent(context, mIntent, mMedRouter.getUri());
            if (chatIntent != null) {
                context.startActivity(chatIntent);
            }
        }
        // Returns true on every path, including when the user is not logged in or no chat intent
        // could be built.
        return true;
    }
}
