/*
 * Brings MainActivity forward on its interest first-page tab for the root route "/".
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.os.Bundle;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 首页
 *
 */

public class HomeRouter extends BaseMedRouterMapping {

    public static final String HOME = "/";
    public HomeRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return HOME;
    }

    @Override
    public Class getTargetClass() {
        return MainActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        Bundle bundle = new Bundle();
        // The tab's resource id from MainActivityPresenter.Tab is the value stored under
        // TURN_TO_PRIMARY_POSITION.
        bundle.putInt("TURN_TO_PRIMARY_POSITION", MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId());
        // SINGLE_TOP with CLEAR_TOP finishes the activities above a running MainActivity and hands
        // it this intent instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
    }
}
