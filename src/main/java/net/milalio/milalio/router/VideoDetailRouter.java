/*
 * Opens VideoDetailsActivity for a route carrying a numeric videoId. needInterupt rejects the
 * route unless videoId parses as an int. packageDataInIntent then puts the id and a play mode into
 * the intent as video_id and video_play_mode.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

public class VideoDetailRouter extends BaseMedRouterMapping {

    public static final String VIDEO_DETAILS = "/video/detail";
    /**
     * Both the VIDEO_DETAILS and VIDEO_ITEM paths are mapped to this router in MedRouterHelper;
     * getRouterKey reports only VIDEO_ITEM.
     */
    public static final String VIDEO_ITEM = "/video/item";


    public VideoDetailRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }

    @Override
    public String getRouterKey() {
        return VIDEO_ITEM;
    }

    @Override
    public Class getTargetClass() {
        return VideoDetailsActivity.class;
    }

    @Override
    protected boolean needInterupt(Context c) {

        // This runs before packageDataInIntent, so parseInt below never sees an empty or
        // non-numeric videoId.
        if (TextUtils.isEmpty(mMedRouter.getParams().get("videoId"))) {
            return true;
        }
        try {
            // Values beyond int range, such as 3000000000, fail here too and cancel the route.
            Integer.parseInt(mMedRouter.getParams().get("videoId"));
        } catch (NumberFormatException e) {
            return true;
        }

        return false;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        String mode = mMedRouter.getParams().get("model"); // 优先使用model，缺失时回退到mode参数
        String videoId = mMedRouter.getParams().get("videoId");

        if (TextUtils.isEmpty(mode)) {
            mode = mMedRouter.getParams().get("mode");
        }

        // Example: model absent with mode=2 gives 2; mode=abc, or neither parameter present,
        // leaves 0.
        int playMode = 0;

        if (!TextUtils.isEmpty(mode)) {
            try {
                playMode = Integer.parseInt(mode);
            } catch (NumberFormatException e) {
                playMode = 0;
            }
        }

        intent.putExtra("video_id", Integer.parseInt(videoId));
        intent.putExtra("video_play_mode", playMode);

    }
}
