/*
 * Handles taps on the QR code screen's more-menu: the save-picture item saves the activity's
 * content view as an image and then closes the menu.
 */
package net.milalio.milalio.common;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.widget.moremenu.MenuItemAdapter;

/**
 * The QR code page's menu: "save picture" saves the code card to the gallery.
 */
class MoreMenuListener implements MenuItemAdapter.OnMenuItemClickListener {

    private final QrcodeDetailsActivity activity;

    MoreMenuListener(QrcodeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are compared by identity with the enum constant; any other item does nothing and
        // leaves the menu open.
        if (parent.getAdapter().getItem(position) == MenuItemType.SAVE_PICTURE) {
            BitmapUtil.saveViewAsImage(activity, activity.contentView, true);
            activity.moreMenu.dismiss();
        }
    }
}
