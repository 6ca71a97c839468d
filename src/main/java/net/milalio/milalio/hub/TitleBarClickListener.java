package net.milalio.milalio.hub;

import android.view.View;

/**
 * The circle page's title bar lies over the feed; taps on its empty parts are taken here so they
 * do not reach the rows beneath.
 */
class TitleBarClickListener implements View.OnClickListener {

    TitleBarClickListener(CircleDetailsActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
