package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.UserBaseEntity;

/**
 * Opens user home pages and feed details from lists.
 */
public class NavigationUtils {

    /**
     * The user's home page; without a user, the one whose id the bundle holds under BUNDLE_ID.
     */
    public static void gotoUserHomePageActivity2(Context context, UserBaseEntity user, Bundle bundle) {
        if (user == null) {
            if (bundle == null) {
                return;
            }
            user = new UserBaseEntity();
            user.setId(bundle.getInt("BUNDLE_ID"));
        }
        ActivityNavigator.startUserHome(context, user);
    }

    /**
     * The detail screen of a case, question or video in a feed; other types open nothing.
     */
    public static void gotoFeedDetail(Activity activity, FeedBaseEntity entity) {
        Uri uri = ActionRouter.buildUri(entity);
        if (uri != null) {
            ActionRouter.open(activity, uri, entity.getId());
        }
    }
}
