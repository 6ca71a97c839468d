/*
 * Opens CasePublishActivity for certified users and passes the route's extra parameter.
 * Uncertified users are stopped in needInterupt, and there is no agency check here.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: CasemAddRouter
 * Function: 跳转到发布病例
 */
public class CasemAddRouter extends BaseMedRouterMapping {
    public static final String CASEM_ADD = "/casem/add";

    public CasemAddRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return CASEM_ADD;
    }

    @Override
    protected boolean needInterupt(Context context) {
        return !AccountUtil.checkCertified(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // This is put before the super call, so if the base packaging also writes an "extra" key,
        // that value replaces this one.
        intent.putExtra("extra", mMedRouter.getParams().get("extra"));
        super.packageDataInIntent(intent);
    }

    @Override
    public Class getTargetClass() {
        return CasePublishActivity.class;
    }
}
