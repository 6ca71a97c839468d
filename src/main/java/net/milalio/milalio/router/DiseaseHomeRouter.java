/*
 * Opens DiseaseHomePageActivity for one disease and needs both diseaseId and title in the route.
 * needInterupt rejects routes that lack either one. packageDataInIntent maps diseaseId to
 * BUNDLE_ID, title to BUNDLE_DATA and the tab choice to BUNDLE_TYPE.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.home.caselib.DiseaseHomePageActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 疾病库主页，疾病详情，关注、讨论、病例
 * /casem/disease/home?categoryId=0&diseaseId=1234&title=xxx
 */

public class DiseaseHomeRouter extends BaseMedRouterMapping {

    public static final String CASEM_DISEASE_HOME = "/casem/disease/home";

    /**
     * Declared next to CASEM_DISEASE_HOME, but getRouterKey returns only CASEM_DISEASE_HOME.
     */
    public static final String DISEASE_LIB_DISEASE = "/disease-lib/disease";

    public DiseaseHomeRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return CASEM_DISEASE_HOME;
    }

    @Override
    public Class getTargetClass() {
        return DiseaseHomePageActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        String diseaseId = mMedRouter.getParams().get("diseaseId");
        String title = mMedRouter.getParams().get("title");
        // Both values must be non-empty. For example, ?diseaseId=1234 with no title reports an
        // interrupt.
        return TextUtils.isEmpty(diseaseId) || TextUtils.isEmpty(title);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        String diseaseId = mMedRouter.getParams().get("diseaseId");
        String title = mMedRouter.getParams().get("title");
        String tab = mMedRouter.getParams().get("tab");
        // tab takes precedence over categoryId, so ?tab=2&categoryId=1 selects 2.
        tab = TextUtils.isEmpty(tab) ? mMedRouter.getParams().get("categoryId") : tab;
        intent.putExtra("BUNDLE_ID", Integer.valueOf(diseaseId));
        intent.putExtra("BUNDLE_DATA", title);
        // When both are missing, Integer.valueOf(null) throws NumberFormatException. That case and
        // any non-numeric text fall back to BUNDLE_TYPE 0.
        try {
            intent.putExtra("BUNDLE_TYPE", Integer.valueOf(tab));
        } catch (NumberFormatException e) {
            intent.putExtra("BUNDLE_TYPE", 0);
        }
    }
}
