/*
 * Maps the add-friend route to ChatUserInfoActivity and passes the route's userId parameter along
 * as a long extra. The route is held back when userId is missing or empty, so packageDataInIntent
 * only parses values that got past that check.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.msg.ChatUserInfoActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 即时通讯 添加好友
 * function: 即时通讯 添加好友 路由
 */
public class AddFriendRouter extends BaseMedRouterMapping {
   
    public static final String MESSAGE_ADD_FRIEND = "/message/addfriend";

    public AddFriendRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE_ADD_FRIEND;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Only emptiness is checked here, so a non-empty but non-numeric userId still reaches the
        // parse below.
        return TextUtils.isEmpty(mMedRouter.getParams().get("userId"));
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // Long.parseLong turns "12345" into 12345L and throws NumberFormatException for text such
        // as "abc".
        intent.putExtra("userId",Long.parseLong(mMedRouter.getParams().get("userId")));
    }

    @Override
    public Class getTargetClass() {
        return ChatUserInfoActivity.class;
    }
}
