package net.milalio.milalio.detail.casedetail;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the admire price to two decimals; the admire button works only with a price entered.
 */
class UpdateListener implements TextWatcher {

    private final AdmireDialogFragment fragment;

    UpdateListener(AdmireDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = s.toString();
        fragment.limitDecimals(price, fragment.priceEdit);
        fragment.addImage.setEnabled(price.trim().length() > 0);
    }
}
