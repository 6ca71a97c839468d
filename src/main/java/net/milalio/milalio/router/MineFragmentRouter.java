/*
 * Brings MainActivity forward on its mine tab for logged-in users on the /me route.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

public class MineFragmentRouter extends BaseMedRouterMapping {

    public static final String ME = "/me";
    public MineFragmentRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Reports an interrupt when AccountUtil.checkLogin finds no logged-in user.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    public String getRouterKey() {
        return ME;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // Uses the same TURN_TO_PRIMARY_POSITION key as HomeRouter, but with the FIRST_PAGE_MINE
        // tab's resource id. It is put after the base extras, so it replaces any base value under
        // that key.
        intent.putExtra("TURN_TO_PRIMARY_POSITION", MainActivityPresenter.Tab.FIRST_PAGE_MINE.getResId());
        // CLEAR_TOP with SINGLE_TOP hands this intent to a running MainActivity instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public Class getTargetClass() {
        return MainActivity.class;
    }
}
