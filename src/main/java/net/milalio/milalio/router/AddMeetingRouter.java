/*
 * Sends certified, non-agency users to MyAcademicPagerAcitivy in its meeting mode and forwards the
 * route's extra parameter. needInterupt gates the route and packageDataInIntent fills the intent.
 * AddPaperRouter opens the same activity with isPaper set to true.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.mine.MyAcademicPagerAcitivy;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: AddMeetingRouter
 * Function: 跳转到添加会议
 */
public class AddMeetingRouter extends BaseMedRouterMapping {
    public static final String ADD_MEETING = "/me/addmeeting";

    public AddMeetingRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ADD_MEETING;
    }

    @Override
    public Class getTargetClass() {
        return MyAcademicPagerAcitivy.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Starts as interrupted, so only the certified, non-agency case clears it. An agency
        // account is sent home and still interrupted.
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
        // There is no super call here, so these two values are the only extras this method adds.
        intent.putExtra("extra", mMedRouter.getParams().get("extra"));
        intent.putExtra("isPaper", false);
    }

}
