/*
 * Opens AddGoodCaseActivity for certified users, with no extras of its own and no agency check.
 * getRouterKey returns ME_CASE_MASTERPIECE, and the update route constant is declared alongside
 * it.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.businese.mine.add.AddGoodCaseActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: CasemMasterpieceRouter
 * Function: 跳转到添加大作
 */
public class CasemMasterpieceRouter extends BaseMedRouterMapping {
    public static final String ME_CASE_MASTERPIECE = "/me/casem-masterpiece";

    /**修改大作 页面 路由**/
    public static final String ME_UPDATE_CASEM_MASTERPIECE = "/me/update/casem-masterpiece";

    public CasemMasterpieceRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ME_CASE_MASTERPIECE;
    }


    @Override
    protected boolean needInterupt(Context context) {
        // Uncertified users make this true and the route stops, since certification is the only
        // condition.
        return !AccountUtil.checkCertified(context);
    }

    @Override
    public Class getTargetClass() {
        return AddGoodCaseActivity.class;
    }
}
