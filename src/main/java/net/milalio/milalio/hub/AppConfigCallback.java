/*
 * Handles taps in the circle page's share menu, where only the circle QR code item acts. It reads
 * the circle and the menu from the activity's shared fields at tap time, closes the menu, and then
 * opens the QR code page with a bundle that carries type 1 and the circle.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.common.QrcodeDetailsActivity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.moremenu.MenuItemAdapter;

/**
 * Items of the circle page's share menu: "circle QR code" shows the circle's QR code.
 */
class AppConfigCallback implements MenuItemAdapter.OnMenuItemClickListener {

    private final CircleDetailsActivity activity;

    AppConfigCallback(CircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object type = parent.getAdapter().getItem(position);
        // The item is compared by identity with the enum constant; any other item, or a circle not
        // yet loaded, ends the tap and changes nothing.
        if (type != MenuItemType.QRCODE_CIRCLE || activity.circle == null) return;
        if (activity.moreMenu != null) {
            activity.moreMenu.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("QRCODE_TYPE", 1);
        // The circle travels as a Parcelable under the key the QR code page reads.
        bundle.putParcelable("BUNDLE_DATA", activity.circle);
        ActivityNavigator.startActivity(activity, QrcodeDetailsActivity.class, bundle);
    }
}
