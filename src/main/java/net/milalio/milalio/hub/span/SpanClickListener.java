package net.milalio.milalio.hub.span;

import android.view.View;

/**
 * Told when a clickable span in a doctor-circle text is tapped; where says which part of the item it sits in.
 */
public interface SpanClickListener {
    void onSpanClick(View widget, int where);
}
