/*
 * Opens HandleLiveActivity in create mode for certified accounts, passing the extra parameter and
 * isAdd set to true. It declares LIVE_ADD and LIVE_CREATE, yet getRouterKey returns null.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 创建直播
 *
 */

public class LiveAddRouter extends BaseMedRouterMapping {

    public static final String LIVE_ADD = "/live/add";
    public static final String LIVE_CREATE = "/live/create";

    public LiveAddRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return null;
    }

    @Override
    public Class getTargetClass() {
        return HandleLiveActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Reports an interrupt when AccountUtil.checkCertified fails.
        return !AccountUtil.checkCertified(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // A missing extra parameter is null, and Bundle stores that null as the string value.
        String extra = mMedRouter.getParams().get("extra");
        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        // isAdd is set to true here, while LiveIDetailRouter opens the same activity with a
        // BUNDLE_ID instead.
        bundle.putBoolean("isAdd", true);
        intent.putExtras(bundle);
    }
}
