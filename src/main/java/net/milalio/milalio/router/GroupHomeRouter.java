/*
 * Opens GroupHomePageActivity with the route's groupId parsed into an Integer extra. No
 * needInterupt override exists here, so the base check decides.
 */
package net.milalio.milalio.router;

import android.content.Intent;

import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 群组主页
 *
 */

public class GroupHomeRouter extends BaseMedRouterMapping {
    public static final String GROUP_HOME = "/group/home";
    public GroupHomeRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return GROUP_HOME;
    }

    @Override
    public Class getTargetClass() {
        return GroupHomePageActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // Stored as an Integer, so the extra is int-typed. For example, groupId=42 becomes the int
        // 42.
        intent.putExtra("groupId",Integer.valueOf(mMedRouter.getParams().get("groupId")));
    }
}
