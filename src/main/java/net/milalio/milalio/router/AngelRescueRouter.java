/*
 * Opens RescueActivity for certified, non-agency users and forwards the route's extra parameter
 * unchanged. Agency accounts are sent home instead, and uncertified users are stopped.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.communal.upcase.RescueActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: AngelRescueRouter
 * Function: 跳转到大拿救场
 */
public class AngelRescueRouter extends BaseMedRouterMapping {
    public static final String ANGEL_RESCUE = "/angel/rescue";

    public AngelRescueRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ANGEL_RESCUE;
    }

    @Override
    public Class getTargetClass() {
        return RescueActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // The default of true means every case other than a certified non-agency account stops the
        // route, including the agency case after toHome runs.
        boolean needInterupt = true;
        if (AccountUtil.isAgency()) {
            toHome(context);
        } else if (AccountUtil.checkCertified(context)) {
            needInterupt = false;
        }
        return needInterupt;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // The base packaging is replaced rather than extended, so extra is the only value this
        // method adds.
        intent.putExtra("extra", mMedRouter.getParams().get("extra"));
    }
}
