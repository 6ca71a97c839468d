// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose methods do nothing; override the ones needed. */
public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
