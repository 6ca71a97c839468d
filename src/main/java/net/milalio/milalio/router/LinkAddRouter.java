/*
 * Opens RepasteActivity for the link-add route once AccountUtil.checkCertified passes. It
 * overrides no packageDataInIntent, so it adds no extras of its own.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.businese.community.publisrepaste.RepasteActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 发布转载链接
 *
 */

public class LinkAddRouter extends BaseMedRouterMapping {

    public static final String LINK_ADD = "/link/add";

    public LinkAddRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return LINK_ADD;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // A failed certification check reports an interrupt.
        return !AccountUtil.checkCertified(context);
    }

    @Override
    public Class getTargetClass() {
        return RepasteActivity.class;
    }
}
