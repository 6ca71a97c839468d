/*
 * Handles the online customer service route without opening an activity of its own. getTargetClass
 * returns null, and needInterupt starts customer service through ActivityNavigator.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * 在线客服
 *
 */

public class CostomServiceRouter extends BaseMedRouterMapping {

    public static final String HOSPITAL_ONLINE_CUSTOMERSERVICE = "/hospital/onlinecustomerservic";

    public CostomServiceRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return HOSPITAL_ONLINE_CUSTOMERSERVICE;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // The service is started inside the check itself. True is then returned every time,
        // because there is no target class to open.
        ActivityNavigator.startCustomerService(context);
        return true;
    }
}
