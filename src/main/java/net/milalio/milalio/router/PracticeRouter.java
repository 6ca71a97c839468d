/*
 * Sends the /hospital path to the main activity with its hospital tab preselected. It follows the
 * same pattern as MsgHomeRouter, with a different tab, but without a login check.
 */
package net.milalio.milalio.router;

import android.content.Intent;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 业务范围
 */
public class PracticeRouter extends BaseMedRouterMapping {
    public final static String HOSPITAL = "/hospital";
    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public PracticeRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return HOSPITAL;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // Base extras are added first. The hospital tab's resource id then goes under
        // TURN_TO_PRIMARY_POSITION, the key the main activity is given for its starting tab.
        intent.putExtra("TURN_TO_PRIMARY_POSITION", MainActivityPresenter.Tab.FIRST_PAGE_HOSPITAL.getResId());
    }

    @Override
    public Class getTargetClass() {
        return MainActivity.class;
    }
}
