package net.milalio.milalio.common;

import android.view.View;

/**
 * The QR code page's title-bar "more" button: opens the share and save menu.
 */
class ActionBarRightClickListener implements View.OnClickListener {

    private final QrcodeDetailsActivity activity;

    ActionBarRightClickListener(QrcodeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu(v);
    }
}
