/*
 * Opens InfoManageActivity at position 3 for the academic update route, but only for accounts that
 * pass AccountUtil.checkCertified. InfoManageRouter targets the same activity without a position.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.mine.infomanage.InfoManageActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 擅长疾病编辑
 *
 */

public class EditInfoRouter extends BaseMedRouterMapping {
    public static final String ME_UPDATE_ACADEMIC = "/me/update/academic";

    public EditInfoRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ME_UPDATE_ACADEMIC;
    }

    @Override
    public Class getTargetClass() {
        return InfoManageActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Uses the certification check rather than the login check; a failed check reports an
        // interrupt.
        return !AccountUtil.checkCertified(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // Put after the base extras, so it replaces any base value stored under position.
        intent.putExtra("position",3);
    }
}
