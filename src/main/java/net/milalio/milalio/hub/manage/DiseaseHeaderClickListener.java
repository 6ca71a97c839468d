package net.milalio.milalio.hub.manage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Search field of the member picker: searches after a pause in typing; an emptied field closes
 * the results.
 */
class DiseaseHeaderClickListener implements TextWatcher {

    private final SelectMemberFragment fragment;

    DiseaseHeaderClickListener(SelectMemberFragment fragment) {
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
        String key = s.toString().trim();
        if (TextUtils.isEmpty(key)) {
            fragment.clearSearch();
        } else {
            fragment.onSearchTextChanged(key);
        }
    }
}
