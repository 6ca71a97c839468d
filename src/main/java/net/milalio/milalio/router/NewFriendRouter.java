/*
 * Binds the /message/newFriend path to AddFriendActivity. It has no login check and no extras of
 * its own, so only the path key and the target screen differ from BaseMedRouterMapping.
 */
package net.milalio.milalio.router;

import net.milalio.milalio.businese.msg.AddFriendActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 新的朋友
 */
public class NewFriendRouter extends BaseMedRouterMapping{

    public final static String MESSAGE_NEW_FRIEND = "/message/newFriend";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public NewFriendRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE_NEW_FRIEND;
    }

    @Override
    public Class getTargetClass() {
        return AddFriendActivity.class;
    }
}
