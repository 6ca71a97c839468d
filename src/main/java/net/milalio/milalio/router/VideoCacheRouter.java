/*
 * Opens VideoCacheActivity for the video cache route through the base intent flow, but only when
 * AccountUtil.checkLogin reports a logged-in user; otherwise needInterupt returns true and
 * navigation starts nothing. No extras are added, so the intent carries only its target class and
 * an empty bundle.
 */
package net.milalio.milalio.router;

import android.content.Context;

import net.milalio.milalio.businese.mine.my.VideoCacheActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

public class VideoCacheRouter extends BaseMedRouterMapping {

    public static final String MINE_VIDEO_CACHE = "/me/videoCache";

    public VideoCacheRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }

    @Override
    public String getRouterKey() {
        return MINE_VIDEO_CACHE;
    }

    @Override
    public Class getTargetClass() {
        return VideoCacheActivity.class;
    }

    @Override
    protected boolean needInterupt(Context c) {

        if (AccountUtil.checkLogin(c)) {
            return false;
        }

        return true;
    }

}
