/*
 * Opens HandleLiveActivity for an existing live, identified by liveId. needInterupt checks that
 * liveId parses as an int, and packageDataInIntent parses the same string again into the BUNDLE_ID
 * extra. LIVE_ITEM is declared, but the key is LIVE_DETAIL.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 直播详情
 *
 */

public class LiveIDetailRouter extends BaseMedRouterMapping {
    public static final String LIVE_DETAIL = "/live/detail";
    public static final String LIVE_ITEM = "/live/item";

    public LiveIDetailRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return LIVE_DETAIL;
    }

    @Override
    public Class getTargetClass() {
        return HandleLiveActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        String liveId = mMedRouter.getParams().get("liveId");
        // An empty or missing liveId reports an interrupt.
        if (TextUtils.isEmpty(liveId)) {
            return true;
        }
        try {
            // The parse here serves only as validation. liveId=123 passes, while 12a or
            // 99999999999 (outside int range) reports an interrupt.
            Integer.parseInt(liveId);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        intent.putExtra("BUNDLE_ID",Integer.valueOf(mMedRouter.getParams().get("liveId")));
    }
}
