/*
 * Opens the url parameter in HybridWebViewActivity. It declares /hybridlink and /hybrid, yet
 * getRouterKey returns null.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milalio.hybridsdk.ui.HybridWebViewActivity;

import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * Hybrid 跳转，在 HybridWebViewActivity 中打开参数 url
 *
 */

public class HybridLinkRouter extends BaseMedRouterMapping {
    public static final String HYBRID_LINK = "/hybridlink";
    public static final String HYBRID = "/hybrid";

    public HybridLinkRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return null;
    }

    @Override
    public Class getTargetClass() {
        return HybridWebViewActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Only an empty or missing url reports an interrupt; there is no login check.
        return TextUtils.isEmpty(mMedRouter.getParams().get("url"));
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // The url goes unchanged under the page key. Unlike LinkRouter, no animation or navigation
        // extras are added.
        intent.putExtra("intent_extra_key_topage", mMedRouter.getParams().get("url"));
    }
}
