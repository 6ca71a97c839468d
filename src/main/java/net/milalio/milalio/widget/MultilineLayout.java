/*
 * Places children in rows, moving to a new row when the next child would overflow the padded
 * width. onMeasure and onLayout repeat the same walk over the children that are not GONE. The
 * first walk sizes the view and records in moreLine whether the line limit cut children off; the
 * second positions children from the sizes the first stored. Layout therefore depends on measure
 * having run with the same spacing and maxLine. spacing is both the gap between children in a row
 * and the gap between rows.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 * Children's margins are ignored; the gap between them is set with setSpacing. With setMaxLine,
 * children that would start a line past the limit are not shown.
 */
public class MultilineLayout extends ViewGroup {

    /**
     * Gap in pixels; the constructor sets it to 8dp.
     */
    private int spacing;
    /**
     * Integer.MAX_VALUE means no line limit.
     */
    private int maxLine = Integer.MAX_VALUE;
    /**
     * Only onMeasure writes this; it is reset at the start of every measure pass.
     */
    private boolean moreLine;

    public MultilineLayout(Context context) {
        this(context, null);
    }

    public MultilineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast truncates, so at density 2.75 the gap is 22 px.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setSpacing(int px) {
        spacing = px;
        // Spacing changes both row breaks and sizes, so a new measure and layout pass is
        // requested.
        requestLayout();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * Whether the last measure left children out because of the line limit.
     */
    public boolean hasMoreLine() {
        return moreLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width no row ever wraps, so all children go on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        int line = 0;
        moreLine = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 means a child wider than the whole row still goes on a row of its own rather
            // than wrapping before it. Example with maxWidth 300 and spacing 10: children of
            // widths 100, 100 and 100 leave x at 220 after two, and 220 + 100 > 300, so the third
            // wraps.
            if (bounded && x > 0 && x + w > maxWidth) {
                // line counts from 0. With maxLine 2, wrapping from row 1 would start a third row,
                // so measuring stops there. maxLine 0 and maxLine 1 both give one row.
                if (line + 1 >= maxLine) {
                    moreLine = true;
                    break;
                }
                line++;
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // x already includes the spacing after this child, so that spacing is taken off to get
            // the row's true right edge.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // With a bounded width the full spec size is taken, even for AT_MOST.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        // Total height is the earlier rows plus their gaps, plus the last row's height;
        // resolveSize then fits it to the height spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Once past the limit, every later child gets empty bounds, so an old position is not
            // drawn.
            if (line >= maxLine) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (x > 0 && x + w > maxWidth) {
                // The pre-increment makes line the index of the new row. With maxLine 2, wrapping
                // from row 1 gives 2, so the child is hidden, and line then stays at or above the
                // limit for every later child.
                if (++line >= maxLine) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Offsets are relative to the content area, so the padding is added on both edges.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
