/*
 * Draws a 27-row index ("#" then A to Z) that splits the view height into equal rows, and turns a
 * touch's y position into a row. Each time the finger enters a new row, that row is highlighted,
 * reported to the listener and shown in letterView. Lifting or cancelling the touch clears the
 * highlight and hides letterView.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index at the side of a contact list. Touching or sliding over a letter tells the
 * listener, and the letter is shown large in the given TextView while the finger is down.
 */
public class SideBar extends View {

    /**
     * Implement either method; the first hands the letter to the second.
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * SideBar calls only this method. Its default passes the letter on, so an implementer may
         * override just onLetterChanged.
         */
        default void onTouchingLetterChanged(String letter) {
            onLetterChanged(letter);
        }

        default void onLetterChanged(String letter) {
        }
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView letterView;
    /**
     * -1 means no row is highlighted. Comparing against this value stops the same letter being
     * reported again while the finger stays in one row.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is 11 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView letterView) {
        this.letterView = letterView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each row is height / 27 tall, and the text baseline sits three quarters of the way down
        // the row. For example, a height of 540 gives rows of 20, and "A" (i = 1) is drawn at y =
        // 35.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF007EFF : 0xFF8C8C93);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 100 on a height of 540 gives (int) (100 / 540 * 27) = 5, which is "E".
        // Indexes past either end are filtered out below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (letterView != null) {
                    letterView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Only a change to a valid new row triggers the listener and the label update.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (letterView != null) {
                        letterView.setText(LETTERS[index]);
                        letterView.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        // Every event redraws so the highlight follows the finger. Returning true keeps the later
        // move and up events coming to this view.
        invalidate();
        return true;
    }
}
