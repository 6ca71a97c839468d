package net.milalio.milalio.visit;

import android.content.Context;
import android.util.AttributeSet;

import net.milalio.milalio.view.WheelView;

/**
 * The option wheel of the bottom pickers (dialog_select_title).
 */
public class CumstomPicker extends WheelView {

    public CumstomPicker(Context context) {
        super(context);
    }

    public CumstomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the wheel's separator lines (the platform wheel draws them already). */
    public void setDivider() {
        setWrapSelectorWheel(false);
    }

    /** The platform wheel always shows three rows; the selection stays in the middle row. */
    public void setVisibleCount(int count) {
    }
}
