package net.milalio.milalio.settings;

import android.view.View;

/**
 * The WeChat dialog's "copy": copies the official account's name.
 */
class CommentHeaderClickListener implements View.OnClickListener {

    private final WebPagerActivity activity;

    CommentHeaderClickListener(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.copyWechatNumber();
    }
}
