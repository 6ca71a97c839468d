/*
 * Opens VideoCategoryActivity through the base intent flow, passing the route's categoryId query
 * parameter as an int extra.
 */
package net.milalio.milalio.router;

import android.content.Intent;

import net.milalio.milalio.businese.video.VideoCategoryActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

public class VideoCategoryRouter extends BaseMedRouterMapping {


    /**
     * Both this path and VIDEO_CATEGORY are mapped to this router by literal strings in
     * MedRouterHelper, so either opens the same screen; getRouterKey reports only VIDEO_CATEGORY.
     */
    public static final String MEDIA_VIDEO_CATEGORY = "/media/video/category";
    public static final String VIDEO_CATEGORY = "/video/category";

    public VideoCategoryRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }

    @Override
    public String getRouterKey() {
        return VIDEO_CATEGORY;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // There is no needInterupt guard, so a missing or non-numeric categoryId leaves
        // KEY_CATEGORY_ID unset in the intent.
        try {
            // Values outside int range, such as 3000000000, also fail parseInt and leave the extra
            // unset.
            intent.putExtra("KEY_CATEGORY_ID", Integer.parseInt(mMedRouter.getParams().get("categoryId")));
        } catch (NumberFormatException e) {
            // leave the extra unset
        }
    }

    @Override
    public Class getTargetClass() {
        return VideoCategoryActivity.class;
    }
}
