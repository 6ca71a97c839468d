/*
 * Opens the case library as a fragment through ActivityNavigator rather than a target activity.
 * needInterupt does the navigation and always returns true, while getRouterKey and getTargetClass
 * both return null.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.os.Bundle;

import net.milalio.milalio.businese.home.caselib.CaseLibFragment;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * FileName: CasemLibRouter
 * Function: 跳转到病例库
 *
 */
public class CasemLibRouter extends BaseMedRouterMapping {
    public static final String DISEASE_LIB = "/disease-lib";

    public CasemLibRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Passes an empty string and an empty Bundle, so no route parameters reach
        // CaseLibFragment.
        ActivityNavigator.startFragment(context, "", CaseLibFragment.class.getName(), new Bundle());
        return true;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }
}
