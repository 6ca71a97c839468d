/*
 * Opens ManagerContactActivity for logged-in users on the /message/groups route. The group flag is
 * set to true on that screen's intent.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.msg.ManagerContactActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

public class GroupsUserRouter extends BaseMedRouterMapping {

    public static final String MESSAGE_GROUPS = "/message/groups";

    public GroupsUserRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return MESSAGE_GROUPS;
    }

    @Override
    public Class getTargetClass() {
        return ManagerContactActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Reports an interrupt when AccountUtil.checkLogin finds no logged-in user.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        // The flag is added after the base extras, so true replaces any base value under group.
        intent.putExtra("group",true);
    }
}
