/*
 * Sends certified, non-agency users to MyAcademicPagerAcitivy in its paper mode and forwards the
 * route's extra parameter. The gate is the same as AddMeetingRouter's, and only the isPaper flag
 * passed to the shared activity differs.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.mine.MyAcademicPagerAcitivy;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: AddPaperRouter
 * Function: 跳转到发布文章
 */
public class AddPaperRouter extends BaseMedRouterMapping {
    public static final String ADD_PAPER = "/me/addpaper";

    public AddPaperRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ADD_PAPER;
    }

    @Override
    public Class getTargetClass() {
        return MyAcademicPagerAcitivy.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // There are three outcomes: an agency account goes home and the route stops, a certified
        // account proceeds, and anything else stops.
        boolean needInterupt = true;
        if (AccountUtil.isAgency()) {
            toHome(context);
        } else if (AccountUtil.checkCertified(context)) {
            needInterupt = false;
        }
        return needInterupt;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        intent.putExtra("extra", mMedRouter.getParams().get("extra"));
        // true selects paper publishing in the shared activity, where AddMeetingRouter passes
        // false.
        intent.putExtra("isPaper", true);
    }

}
