package net.milalio.milalio.hub.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A user name inside a doctor-circle text: a tap hands the span's place to its listener. A null
 * listener leaves the name as plain, untappable text.
 */
public class ClickableUserSpan extends ClickableSpan {

    private final SpanClickListener listener;
    private final int where;

    public ClickableUserSpan(SpanClickListener listener, int where) {
        this.listener = listener;
        this.where = where;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(widget, where);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
