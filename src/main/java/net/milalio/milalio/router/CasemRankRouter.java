/*
 * Sends the case rank route to ContributionChartsActivity, but only for logged-in users. The
 * route's query parameters become intent extras. needInterupt checks login. packageDataInIntent
 * reads categoryId to choose the chart kind, and takes the id from diseaseId, or from id when
 * diseaseId is empty.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.home.ContributionChartsActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 病例排行榜，病例投稿排行榜
 * /casem/rank?categoryId=1&id=1234
 *
 */

public class CasemRankRouter extends BaseMedRouterMapping {

    public static final String CASEM_RANK = "/casem/rank";

    /**
     * Declared next to CASEM_RANK, but getRouterKey returns only CASEM_RANK.
     */
    public static final String DISEASE_LIB_DISEASE_CONTRIBUTION_RANK = "/disease-lib/disease/contribution-rank";

    public CasemRankRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Reports an interrupt when AccountUtil.checkLogin finds no logged-in user.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    public String getRouterKey() {
        return CASEM_RANK;
    }

    @Override
    public Class getTargetClass() {
        return ContributionChartsActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        String categoryId = mMedRouter.getParams().get("categoryId");
        String diseaseId = mMedRouter.getParams().get("diseaseId");
        // diseaseId wins and id is only the fallback, so ?categoryId=1&id=1234 yields BUNDLE_ID
        // 1234.
        if (TextUtils.isEmpty(diseaseId)) {
            diseaseId = mMedRouter.getParams().get("id");
        }
        // An empty or missing categoryId adds no extras at all.
        if (!TextUtils.isEmpty(categoryId)) {
            // Category 0 and any unlisted number fall through with no extras. Category 1 marks the
            // disease chart and 2 the topic chart, and both carry the parsed id as an Integer.
            switch (Integer.valueOf(categoryId)) {
                case 0://病例排行榜
                default:
                    break;
                case 1://疾病排行榜
                    intent.putExtra("BUNDLE_DATA", "disease");
                    intent.putExtra("BUNDLE_ID", Integer.valueOf(diseaseId));
                    break;
                case 2://话题排行榜
                    intent.putExtra("BUNDLE_DATA", "topic");
                    intent.putExtra("BUNDLE_ID", Integer.valueOf(diseaseId));
                    break;
            }
        }
    }
}
