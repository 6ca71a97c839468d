package net.milalio.milalio.visit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Save: an address with a city and a building goes back to the caller as "BUNDLE_DATA", with the
 * typed detail as its base address.
 */
class SaveAddressClickListener implements View.OnClickListener {

    private final AddVisitLocationActivity activity;

    SaveAddressClickListener(AddVisitLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lastAddress == null || TextUtils.isEmpty(activity.lastAddress.getCityName())
                || TextUtils.isEmpty(activity.lastAddress.getBuilding())) {
            ToastUtils.show(activity, R.string.input_address);
            return;
        }
        activity.lastAddress.setBaseAddress(activity.addressEdit.getText().toString().trim());
        Intent data = new Intent();
        data.putExtra("BUNDLE_DATA", activity.lastAddress);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
