/*
 * Handles the community category route itself: needInterupt parses categoryId and tab from the
 * route's query parameters, builds a TopicEntity carrying the id plus the title and intro
 * parameters, and opens the topic detail screen through ActivityNavigator with the tab.
 * needInterupt returns true on every path, so navigation never builds an intent, and
 * getTargetClass can return null.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;

public class TopicDetailRouter extends BaseMedRouterMapping {

    public static final String COMMUNITY_CATEGORY = "/community/category";

    public TopicDetailRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }

    @Override
    public String getRouterKey() {
        return COMMUNITY_CATEGORY;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context c) {
        // A missing or non-numeric categoryId or tab throws NumberFormatException here, and
        // the route is then consumed without opening anything.
        int id;
        int tab;
        try {
            id = Integer.valueOf(mMedRouter.getParams().get("categoryId"));
            tab = Integer.valueOf(mMedRouter.getParams().get("tab"));
        } catch (NumberFormatException e) {
            return true;
        }
        TopicEntity topic = new TopicEntity();

        topic.setTopicId(id);
        // Title and intro are read without checks and are null when absent from the URL.
        topic.setTopicName(mMedRouter.getParams().get("title"));
        topic.setIntroduction(mMedRouter.getParams().get("intro"));
        ActivityNavigator.startTopicDetail(c, topic, tab);
        return true;
    }

}
