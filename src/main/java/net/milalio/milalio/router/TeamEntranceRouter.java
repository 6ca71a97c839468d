/*
 * Binds the /group/entrance path to TeamHomeActivity. It adds no login check and no extras, so
 * only the key and the target are its own and the rest comes from BaseMedRouterMapping.
 */
package net.milalio.milalio.router;

import net.milalio.milalio.businese.team.TeamHomeActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 群组主页
 */
public class TeamEntranceRouter extends BaseMedRouterMapping {
    public final static String TEAM_ENTRANCE = "/group/entrance";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public TeamEntranceRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return TEAM_ENTRANCE;
    }

    @Override
    public Class getTargetClass() {
        return TeamHomeActivity.class;
    }
}
