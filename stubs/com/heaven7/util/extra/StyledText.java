// Stand-in for heaven7 java/android util extras (com.heaven7.util.extra), which no registry here serves.
package com.heaven7.util.extra;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text built piece by piece with styling spans. */
public class StyledText extends SpannableStringBuilder {

    /** Appends text shown in the given colour. */
    public StyledText appendForeground(String text, int color) {
        int start = length();
        append(text);
        setSpan(new ForegroundColorSpan(color), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
