/*
 * Opens HeadLineWebActivity for one headline, which is identified by the hash parameter. The hash
 * is passed on unchanged as the hash extra.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.home.toutiao.HeadLineWebActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 头条
 *
 */

public class HeadLineRouter extends BaseMedRouterMapping {

    public static final String TOUTIAO_DETAIL = "/headline/detail";

    public HeadLineRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return TOUTIAO_DETAIL;
    }

    @Override
    public Class getTargetClass() {
        return HeadLineWebActivity.class;
    }
    @Override
    protected boolean needInterupt(Context context) {
        // || short-circuits. An empty or missing hash interrupts at once, and only a present hash
        // lets super.needInterupt decide.
        return TextUtils.isEmpty(mMedRouter.getParams().get("hash")) || super.needInterupt(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // The base packageDataInIntent is not called here, so hash is the only extra this mapping
        // adds.
        intent.putExtra("hash",mMedRouter.getParams().get("hash"));
    }
}
