/*
 * onTouchEvent clears linkHit, then lets TextView pass the event to its movement method.
 * LocalLinkMovementMethod sets linkHit when the touch lands on a ClickableSpan. With that method
 * installed, the view reports a touch as handled only when linkHit is set, so any other touch
 * stays unhandled by this view. With any other movement method, TextView's own result is returned.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose clickable spans get their taps while every other touch falls through to the
 * parent, so a list row holding it stays clickable.
 */
public class TextViewFixTouchConsume extends TextView {
    /**
     * LocalLinkMovementMethod sets this during super.onTouchEvent, and it is read right after. It
     * is cleared at the start of each event.
     */
    private boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean handled = super.onTouchEvent(event);
        // This behaviour applies only after
        // setMovementMethod(LocalLinkMovementMethod.getInstance()).
        return getMovementMethod() instanceof LocalLinkMovementMethod ? linkHit : handled;
    }

    /**
     * Acts only on touches that land on a ClickableSpan and reports the others as not handled.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One shared instance, created on the first call to getInstance.
         */
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are acted on. Moves and other actions return false so they are not
            // consumed here.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            // Converts the touch point into text coordinates by removing padding and adding the
            // scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // An empty range at the offset returns the spans that cover that character.
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                // Clears any highlight left by an earlier down event before reporting that the
                // touch was not handled.
                Selection.removeSelection(buffer);
                return false;
            }
            // A down event highlights the span and an up event clicks it. Only the first span
            // found is used.
            if (action == MotionEvent.ACTION_UP) {
                spans[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
            }
            // The flag exists only on this class; other TextViews simply get true back.
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).linkHit = true;
            }
            return true;
        }
    }
}
