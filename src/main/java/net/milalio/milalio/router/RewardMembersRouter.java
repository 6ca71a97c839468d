/*
 * Opens CommonAdmirationActivity for the /reward/members path, but only for a logged-in user.
 * packageDataInIntent adds the data id, the data type and the current user's avatar, in that
 * order, inside one try block that catches any Exception.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.home.CommonAdmirationActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * Description : 赞赏研友会页面
 */

public class RewardMembersRouter extends BaseMedRouterMapping {
    public final static String REWARD_MEMBERS = "/reward/members";

    @Override
    public String getRouterKey() {
        return REWARD_MEMBERS;
    }

    public RewardMembersRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    protected boolean needInterupt(Context context) {
        return !AccountUtil.checkLogin(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // The extras are put in order. If a later step fails, the ones already added stay.
        // Example: dataId=3 with a non-numeric dataType gives BUNDLE_ID=3 but no BUNDLE_TYPE and
        // no BUNDLE_PARAMS.
        try {
            intent.putExtra("BUNDLE_ID", Integer.parseInt(mMedRouter.getParams().get("dataId")));
            intent.putExtra("BUNDLE_TYPE", Integer.parseInt(mMedRouter.getParams().get("dataType")));
            // The avatar of the current user goes under BUNDLE_PARAMS. Any exception raised while
            // fetching it is caught by the same block.
            intent.putExtra("BUNDLE_PARAMS", AccountUtil.getCurrentUser2().getAvatar());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class getTargetClass() {
        return CommonAdmirationActivity.class;
    }
}
