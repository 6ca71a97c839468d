/*
 * Opens InfoManageActivity for the profile update route once the certification check passes. It
 * adds no extras of its own, unlike EditInfoRouter, which selects position 3 on the same activity.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.businese.mine.infomanage.InfoManageActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 个人信息编辑
 *
 */

public class InfoManageRouter extends BaseMedRouterMapping {
    public static final String ME_UPDATE = "/me/update";

    public InfoManageRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ME_UPDATE;
    }

    @Override
    public Class getTargetClass() {
        return InfoManageActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Reports an interrupt unless AccountUtil.checkCertified passes.
        return !AccountUtil.checkCertified(context);
    }
}
