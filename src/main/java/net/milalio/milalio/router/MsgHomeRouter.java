/*
 * Sends the /message path to the main activity with its message tab preselected, and only for a
 * logged-in user. The constructor takes a router whose URL is already parsed. getTargetClass names
 * the screen, and packageDataInIntent adds the tab id on top of the base extras.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

public class MsgHomeRouter extends BaseMedRouterMapping{

    public final static String MESSAGE = "/message";
    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public MsgHomeRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // The result is the negated login check, so a logged-out user gets true and a logged-in
        // user gets false.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // Super runs first so the base extras stay in the intent. The message tab's resource id is
        // then added under TURN_TO_PRIMARY_POSITION, the same key PracticeRouter uses for its tab.
        intent.putExtra("TURN_TO_PRIMARY_POSITION", MainActivityPresenter.Tab.FIRST_PAGE_MSG.getResId());
    }

    @Override
    public Class getTargetClass() {
        return MainActivity.class;
    }
}
