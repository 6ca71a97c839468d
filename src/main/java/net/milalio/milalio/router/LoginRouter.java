/*
 * Routes the login page in two ways. A new visitor goes through the base check. Anyone else gets a
 * login start from ActivityNavigator inside the check, which then reports an interrupt.
 * packageDataInIntent copies med_project and med_channel, and navigation adds SINGLE_TOP and
 * CLEAR_TOP before delegating.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

public class LoginRouter extends BaseMedRouterMapping {

    public static final String PAGE_LOGIN = "/user/login";

    public LoginRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    protected boolean needInterupt(Context context) {
        boolean interrupt;
        // When AccountUtil.isNewVisitor is true, the base check decides. Otherwise startLogin runs
        // here and true is returned.
        if (AccountUtil.isNewVisitor()) {
            interrupt = super.needInterupt(context);
        } else {
            ActivityNavigator.startLogin(context);
            interrupt = true;
        }
        return interrupt;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        String project = mMedRouter.getParams().get("med_project");
        String channel = mMedRouter.getParams().get("med_channel");
        // Missing parameters are still put, as null string extras.
        intent.putExtra("med_project", project);
        intent.putExtra("med_channel", channel);
    }

    @Override
    public String getRouterKey() {
        return PAGE_LOGIN;
    }

    @Override
    public Class getTargetClass() {
        return LoginActivity.class;
    }

    @Override
    public void navigation(Context context) {
        // The flags go on the inherited intent before delegating, so they are already set when the
        // base navigation runs. CLEAR_TOP with SINGLE_TOP reuses a running LoginActivity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.navigation(context);
    }
}
