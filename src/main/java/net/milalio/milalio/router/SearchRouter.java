/*
 * Opens HomeSearchActivity for the /search path. Instead of taking single parameters, it hands the
 * whole router URI to the activity as the intent's data.
 */
package net.milalio.milalio.router;

import android.content.Intent;

import net.milalio.milalio.businese.home.search.HomeSearchActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 搜索
 */

public class SearchRouter extends BaseMedRouterMapping {

    public final static String SEARCH = "/search";
    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public SearchRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return SEARCH;
    }

    @Override
    public Class getTargetClass() {
        return HomeSearchActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // The entire URI, query included, is set as the intent data, so the search screen can read
        // any parameter from it. Super is not called here.
        intent.setData(mMedRouter.getUri());
    }
}
