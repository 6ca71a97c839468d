/*
 * Replaces LinkMovementMethod's touch handling with a version that consumes only DOWN and UP
 * events landing on a ClickableSpan and returns false for everything else, which leaves those
 * touches to the view. obtainInstance creates the shared instance lazily on its first call.
 */
package net.milalio.milalio.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the ClickableSpan under a tap and lets every other touch through, so the TextView's own
 * click and long-click listeners still work.
 */
public class SpanMovementMethod extends LinkMovementMethod {
    private static SpanMovementMethod instance;

    public static SpanMovementMethod obtainInstance() {
        if (instance == null) {
            instance = new SpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Turns view coordinates into layout coordinates: a tap at x 50 with 10 px of left padding
        // and no scroll lands at 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // getOffsetForHorizontal snaps to the nearest character, so without the getLineRight test
        // a tap in the blank area past a line's end would still hit that line's last span.
        if (spans.length == 0 || x > layout.getLineRight(line)) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(widget);
            Selection.removeSelection(buffer);
        } else {
            // On DOWN the span's text is selected as press feedback; UP fires the first span found
            // and clears the selection.
            Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
        }
        return true;
    }
}
