/*
 * Forwards each tap on the navigation bar's publish button straight to AddPostActivity.submit,
 * with no check of its own.
 */
package net.milalio.milalio.communal.post;

import android.view.View;

/**
 * The navigation bar's publish button.
 */
class PublishClickListener implements View.OnClickListener {

    private final AddPostActivity activity;

    PublishClickListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
