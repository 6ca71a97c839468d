/*
 * Opens the wallet payment page in HybridWebViewActivity for one order. The page url is
 * PayUtil.walletPayUrl with the route's orderId appended.
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.text.TextUtils;

import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.ui.HybridWebViewActivity;

import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.PayUtil;

public class LinkPayRouter extends BaseMedRouterMapping {

    public static final String LINK_PAY = "/link/pay";

    public LinkPayRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return LINK_PAY;
    }

    @Override
    public Class getTargetClass() {
        return HybridWebViewActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // Read after the base extras are added, so the extras below replace any base values under
        // the same keys.
        String orderId = mMedRouter.getParams().get("orderId");
        // Without an orderId, none of the three extras is added.
        if (!TextUtils.isEmpty(orderId)) {
            // Appends with &. For example, orderId 88 adds "&orderId=88" to the end of
            // walletPayUrl.
            intent.putExtra("intent_extra_key_topage", PayUtil.walletPayUrl.concat("&orderId=").concat(orderId));
            // Uses the POP animation, and false turns the hybrid page's navigation bar off.
            intent.putExtra("intent_extra_key_animation", HybridParamAnimation.POP);
            intent.putExtra("intent_extra_key_hasnavgation", false);
        }
    }
}
