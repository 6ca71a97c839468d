/*
 * Opens an in-app url in HybridWebViewActivity with a push animation. The route's hideHeader
 * parameter decides whether the navigation header shows.
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.text.TextUtils;

import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;

import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.LogUtils;

/**
 * 内部跳转，在 HybridWebViewActivity 中打开参数 url
 *
 */

public class LinkRouter extends BaseMedRouterMapping {

    public static final String LINK = "/link";

    public LinkRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return LINK;
    }

    @Override
    public Class getTargetClass() {
        return HybridWebViewActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        String toUrl = mMedRouter.getParams().get("url");
        // An empty or missing url adds nothing beyond the base extras.
        if (!TextUtils.isEmpty(toUrl)) {
            int hideHeader = 0;
            try {
                // A missing hideHeader makes parseInt(null) throw NumberFormatException, as does
                // non-numeric text. Either case is caught and logged, and hideHeader stays 0.
                hideHeader = Integer.parseInt(mMedRouter.getParams().get("hideHeader"));
            } catch (NumberFormatException e) {
                LogUtils.i("LinkRouter", "link case NumberFormatException occur !!!");
            }
            intent.putExtra("intent_extra_key_topage", toUrl);
            intent.putExtra("intent_extra_key_animation", HybridParamAnimation.PUSH);
            // Navigation shows only when hideHeader is exactly 0. hideHeader=1 gives false, and a
            // missing value gives true.
            intent.putExtra("intent_extra_key_hasnavgation", hideHeader == 0);
        }
    }

}
