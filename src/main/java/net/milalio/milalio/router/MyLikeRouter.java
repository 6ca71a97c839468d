/*
 * Binds the /me/favorite path to MyFavoriteActivity. It has no login check, extras or interrupt
 * logic of its own, so everything beyond the key and the target comes from BaseMedRouterMapping.
 */
package net.milalio.milalio.router;

import net.milalio.milalio.businese.mine.my.MyFavoriteActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 我的收藏
 */

public class MyLikeRouter extends BaseMedRouterMapping{

    public final static String ME_FAVORITE = "/me/favorite";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public MyLikeRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return ME_FAVORITE;
    }

    @Override
    public Class getTargetClass() {
        return MyFavoriteActivity.class;
    }
}
