/*
 * Guards the user verification route. needInterupt lets the base class open InfoManageActivity,
 * with med_project and med_channel copied from the query, only when checkCertified passes and
 * isDoctorOrAgency is false. A certified doctor or agency is sent to the certify screen instead,
 * and both that case and a failed check consume the route.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.mine.infomanage.InfoManageActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

public class UserVerifyRouter extends BaseMedRouterMapping {

    public static final String USER_VERIFY = "/user/verify";

    public UserVerifyRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }

    @Override
    public String getRouterKey() {
        return USER_VERIFY;
    }

    @Override
    public Class getTargetClass() {
        return InfoManageActivity.class;
    }


    @Override
    protected boolean needInterupt(Context c) {
        if (AccountUtil.checkCertified(c)) {
            if (AccountUtil.isDoctorOrAgency()) {
                ActivityNavigator.startCertify(c);
            } else {
                return super.needInterupt(c);
            }
            return true;
        }
        // Reached when checkCertified is false; nothing is started in this method.
        return true;
    }


    @Override
    protected void packageDataInIntent(Intent intent) {
        String med_project = mMedRouter.getParams().get("med_project");
        String med_channel = mMedRouter.getParams().get("med_channel");
        intent.putExtra("med_project", med_project);
        intent.putExtra("med_channel", med_channel);
    }
}
