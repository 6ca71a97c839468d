/*
 * Opens AngelScoreAnalysisActivity for any logged-in user, with no certification requirement and
 * no extras of its own. The login check is the only gate, and intent packaging is inherited.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.businese.angelvalley.scoreanalysis.AngelScoreAnalysisActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: AngelScoreAnalysisRouter
 * Function: 跳转到 大拿成绩评估
 *
 */
public class AngelScoreAnalysisRouter extends BaseMedRouterMapping {
    public static final String ANGELSCORE_ANALYSIS = "/angel/score/analysis";

    public AngelScoreAnalysisRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return ANGELSCORE_ANALYSIS;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Inverts the login check, so a logged-out user makes this true and the route stops.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    public Class getTargetClass() {
        return AngelScoreAnalysisActivity.class;
    }
}
