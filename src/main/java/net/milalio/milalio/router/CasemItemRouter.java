/*
 * Opens CaseDetailActivity for one case, turning the route's casemId parameter into an integer
 * BUNDLE_ID extra. The route has no login or certification gate of its own.
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * FileName: CasemItemRouter
 * Function: 具体 某个 病例
 */
public class CasemItemRouter extends BaseMedRouterMapping {
    public static final String CASEM_ITEM = "/casem/item";

    public CasemItemRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return CASEM_ITEM;
    }

    @Override
    public Class getTargetClass() {
        return CaseDetailActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        String casememId = mMedRouter.getParams().get("casemId");
        // A missing or empty casemId leaves BUNDLE_ID unset. A value such as "42" becomes 42, and
        // non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(casememId)) {
            intent.putExtra("BUNDLE_ID", Integer.parseInt(casememId));
        }
    }

}
