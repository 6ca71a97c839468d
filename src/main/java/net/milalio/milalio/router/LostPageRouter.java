/*
 * Fallback route for a URL that no other mapping claims. It has no router key, logs the source
 * URL, and sends the user to MainActivity with the first page of interests selected.
 */
package net.milalio.milalio.router;

import android.content.Intent;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.LogUtils;

/**
 * 找不到对应路由时的失败页：回到首页（QrCodeUtils 据此提示“不支持”）
 */
public class LostPageRouter extends BaseMedRouterMapping {

    public LostPageRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return null;
    }

    @Override
    public Class getTargetClass() {
        return MainActivity.class;
    }

    /**
     * TURN_TO_PRIMARY_POSITION carries the tab's resource id. SINGLE_TOP with CLEAR_TOP brings
     * back a MainActivity already in the task and closes the screens above it, instead of stacking
     * a second copy.
     */
    @Override
    protected void packageDataInIntent(Intent intent) {
        LogUtils.d2(LostPageRouter.class.getName(), "no router for " + mMedRouter.getSoureUrl());
        intent.putExtra("TURN_TO_PRIMARY_POSITION", MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
