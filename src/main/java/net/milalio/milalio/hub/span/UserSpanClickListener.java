/*
 * Tap handler for a user name span: it opens that user's page through ActivityNavigator, whichever
 * part of the item was tapped.
 */
package net.milalio.milalio.hub.span;

import android.content.Context;
import android.view.View;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the page of the user whose name was tapped.
 */
public class UserSpanClickListener implements SpanClickListener {

    private final Context context;
    private final UserBaseEntity user;

    public UserSpanClickListener(Context context, UserBaseEntity user) {
        this.context = context;
        this.user = user;
    }

    @Override
    public void onSpanClick(View widget, int where) {
        // A null user makes the tap do nothing.
        if (user != null) {
            ActivityNavigator.openUserPage(context, user);
        }
    }
}
