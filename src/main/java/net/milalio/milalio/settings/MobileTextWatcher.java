package net.milalio.milalio.settings;

import android.text.Editable;
import android.text.TextWatcher;

import net.milalio.milalio.utils.TrackUtils;

/**
 * The new mobile number: a valid one may be sent a code (unless a countdown runs); the confirm
 * button follows the fields.
 */
class MobileTextWatcher implements TextWatcher {

    private final BindMobileActivity activity;

    MobileTextWatcher(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.tempMobile = s.toString().trim();
        activity.validateCodeText.setEnabled(activity.statusCode != 4097 && TrackUtils.isMobileNumber(activity.tempMobile));
        activity.updateConfirmButton();
    }
}
