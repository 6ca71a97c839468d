package net.milalio.milalio.utils;

import android.content.Context;

/**
 * Opens the comment screens.
 */
public class JumpUtil {

    /**
     * The comment screen of the content: targetId the content, mainId the comment replied to (0
     * for none), type the comment type.
     */
    public static void openCommentList(Context context, int targetId, int mainId, int type, boolean havePhoto) {
        ActivityNavigator.openCommentEditor(context, targetId, type, mainId, null, null);
    }
}
