package net.milalio.milalio.utils;

import android.content.Context;

/**
 * Opens screens known only by ids.
 */
public class RouterUtils {

    /**
     * The home page of the user with the given id and role (user type).
     */
    public static void openUserProfile(Context context, long userId, int role) {
        ActivityNavigator.openUserProfile(context, userId, role, 0);
    }
}
