/*
 * Opens QuestionActivity for the /question/item path. The optional questionId parameter is passed
 * on as an int extra. The base extras are put in first, and BUNDLE_ID is added only when a
 * question id is present.
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

public class QuestionItemRouter extends BaseMedRouterMapping {
    public final static String QUESTION_ITEM = "/question/item";
    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public QuestionItemRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return QUESTION_ITEM;
    }

    @Override
    public Class getTargetClass() {
        return QuestionActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        String questionId = mMedRouter.getParams().get("questionId");
        // An empty or missing questionId adds no BUNDLE_ID at all.
        if(!TextUtils.isEmpty(questionId)){
            // The id is parsed to an int, so a value such as "15" is stored as 15, not as a
            // string.
            intent.putExtra("BUNDLE_ID", Integer.parseInt(questionId));
        }
    }
}
