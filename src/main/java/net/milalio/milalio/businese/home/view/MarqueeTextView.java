/*
 * Draws either a rotating list of strings or one string straight onto the canvas and moves them
 * with ValueAnimators. With two or more strings, onDraw paints the current entry with the next one
 * just below it. An entry wider than the view first scrolls left. A pause then runs, then a
 * vertical slide moves both up by one view height and advances textIndex, and the next draw starts
 * the cycle again. A single overflowing string instead scrolls back and forth, changing direction
 * after each run. The flags scrolling and pausing are shared by onDraw and the animator callbacks,
 * and they keep onDraw from starting a second animation while one is running.
 */
package net.milalio.milalio.businese.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

public class MarqueeTextView extends AppCompatTextView {

    //文本内容集合
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * Used whenever the stored list has fewer than two entries; it can be null after reading the
     * attribute, which is why onMeasure and onDraw test it with TextUtils.isEmpty before measuring
     * it.
     */
    private String singleText = "";
    //文字大小，单位px
    private int textSize = 100;
    //文字颜色
    private int textColor = Color.WHITE;
    //动画相关参数
    private int pauseDuration, fadeDuration, scrollDuration;
    //画笔
    private Paint textPaint = null;


    /**
     * Cleared by setTextList so the next onDraw resets the start position: textY in list mode, or
     * textX, savedTextX and the direction in single mode.
     */
    private boolean initialized = false;
    /**
     * Drawing offsets written by the animator update callbacks and read by onDraw on the next
     * frame.
     */
    private int textY = 0, textX = 0;  //实时更新
    /**
     * Width of the current string minus the view width, recomputed on every draw; when positive it
     * is padded by two text sizes, e.g. 500 px text in a 300 px view at textSize 40 gives 200 + 80
     * = 280.
     */
    private int overflowWidth = 0;    //计算
    private int baseY = 0;              //计算
    /**
     * Horizontal offset where the last single-text scroll stopped, used as the start of the next
     * run.
     */
    private int savedTextX = 0;

    /**
     * Incremented at the end of each slide; onDraw wraps it back to 0 once it reaches the list
     * size.
     */
    private int textIndex = 0; //当前显示的消息索引

    /**
     * Widest and tallest glyph bounds; in list mode they only grow across measures because nothing
     * resets them.
     */
    private int maxTextWidth = 0, maxTextHeight = 0;

    /**
     * While either flag is set, onDraw starts no new animation; pausing stays true through both
     * the pause and the slide.
     */
    private boolean scrolling = false, pausing = false;
    //文字的滚动速度
    private int scrollSpeed;

    /**
     * Receives true when a horizontal scroll starts and false when a list-mode pause ends.
     */
    public interface OnHorizontalScrollListener {
        /**
         * @param start 是否正在左右滚动
         */
        public void onHorizontalScroll(boolean start);
    }

    /**
     * Without attributes the field initializers stay in force: textSize 100 px, white text, and
     * zero durations and scrollSpeed.
     */
    public MarqueeTextView(Context context) {
        super(context);
        initPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaint, because the paint copies textSize and
        // textColor only once.
        readAttributes(attrs);
        initPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initPaint();
    }

    /**
     * Values are read by index from the styleable array, and the second argument is the fallback
     * when an attribute is absent; the default text size of 15 sp is converted to pixels.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        fadeDuration = typedArray.getInt(0, 500);
        pauseDuration = typedArray.getInt(1, 1000);
        scrollSpeed = typedArray.getInt(2, 500);
        scrollDuration = typedArray.getInt(6, 1000);
        textColor = typedArray.getColor(4, Color.BLACK);
        textSize = (int) (typedArray.getDimension(3, DensityUtils.spToPx(15.0F)));
        singleText = typedArray.getString(5);
        typedArray.recycle();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    /**
     * Cached view size used by the animator callbacks; the slide uses measuredHeight as its travel
     * distance.
     */
    private int measuredWidth, measuredHeight;

    /**
     * A dimension given EXACTLY is kept; otherwise the widest or tallest glyph bounds among the
     * strings are used, the width no wider than an AT_MOST limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sets a measured size first, which is cached here; setMeasuredDimension
        // below then replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (textList != null && textList.size() > 0) {
            for (int i = 0; i < textList.size(); i++) {
                String text = textList.get(i);
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int w1 = bounds.width();
                int h = bounds.height();
                maxTextHeight = Math.max(maxTextHeight, h);
                maxTextWidth = Math.max(maxTextWidth, w1);
            }
        } else if (!TextUtils.isEmpty(singleText)) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(singleText, 0, singleText.length(), bounds);
            int w1 = bounds.width();
            int h = bounds.height();
            maxTextWidth = w1;
            maxTextHeight = h;
        }
        // Example: width EXACTLY 300 with height wrap_content gives 300 x maxTextHeight; height
        // EXACTLY with width AT_MOST 200 and widest text 350 gives 200 in width.
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY){
            setMeasuredDimension(widthSize, heightSize);
        }else if(widthMode == MeasureSpec.EXACTLY){
            setMeasuredDimension(widthSize, maxTextHeight);
        }else if(heightMode == MeasureSpec.EXACTLY){
            setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? Math.min(maxTextWidth, widthSize) : maxTextWidth, heightSize);
        }else {
            setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? Math.min(maxTextWidth, widthSize) : maxTextWidth, maxTextHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List mode needs at least two entries; setTextList never stores a single-entry list.
        if (textList != null && textList.size() > 1) {
            if (textIndex >= textList.size()) {
                textIndex = 0;
            }
            measuredHeight = getMeasuredHeight();
            measuredWidth = getMeasuredWidth();
            String text = textList.get(textIndex);
            // The next entry wraps as well, e.g. size 3 at index 2 shows entry 0 below.
            String nextText = textList.get(
                    (textIndex + 1 >= textList.size() ? 0 : (textIndex + 1)));
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int w1 = bounds.width();
            overflowWidth = w1 - measuredWidth;

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Baseline from font metrics and view height: ascent -40 and descent 10 give h = 15
            // and base = 7; at height 60 with maxTextHeight 40, textStartY = 30 + 10 = 40 and
            // baseY = 3 + 40 = 43.
            int h = (int) ((-fm.ascent - fm.descent) / 2);
            int base = h / 2;
            int textStartY = measuredHeight / 2 + maxTextHeight / 4 ;
            baseY = base/2 + textStartY;
            // Only the first draw after a reset places textY; after that the slide animation owns
            // it.
            if (!initialized) {
                initialized = true;
                textY = baseY;
            }

            if (overflowWidth > 0) {
                overflowWidth = overflowWidth + textSize * 2;
                // textX is set back to 0 after starting the scroll, which clears the offset left
                // by the previous entry; the updates then move it from 0 to -overflowWidth.
                if (!scrolling && !pausing) {
                    scrolling = true;
                    if (scrollListener != null) {
                        scrollListener.onHorizontalScroll(true);
                    }
                    startScrollLeft();
                    textX = 0;
                }
            } else {
                // An entry that fits is not scrolled; it goes straight into the pause and slide.
                if (!pausing) {
                    pausing = true;
                    startPauseAnimation();
                    textX = 0;
                }
            }
            canvas.drawText(text, textX, textY, textPaint);
            // The next entry sits one view height lower, so when the slide lifts textY by
            // measuredHeight it arrives at baseY, where it is drawn once textIndex advances.
            canvas.drawText(nextText, 0, textY + measuredHeight, textPaint);

        } else if (!TextUtils.isEmpty(singleText)) {
            measuredHeight = getMeasuredHeight() + 10;
            measuredWidth = getMeasuredWidth();
            Rect bounds = new Rect();
            textPaint.getTextBounds(singleText, 0, singleText.length(), bounds);
            int w1 = bounds.width();
            overflowWidth = w1 - measuredWidth;

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int h = (int) ((-fm.ascent - fm.descent) / 2);
            int base = h / 2;
            int textStartY = measuredHeight / 2 + maxTextHeight / 4 ;
            baseY = base/2 + textStartY;
            // The first draw after a reset starts single text at the left edge, ready to scroll
            // forward.
            if (!initialized) {
                initialized = true;
                textX = 0;
                savedTextX = textX;
                scrollForward = true;
            }

            // Single text that fits is drawn still at textX; only an overflowing string keeps
            // restarting the scroll.
            if (overflowWidth > 0) {
                overflowWidth = overflowWidth + textSize * 2;
                if (!scrolling) {
                    scrolling = true;
                    if (scrollListener != null) {
                        scrollListener.onHorizontalScroll(true);
                    }
                    startScrollBack();
                }
            }
            // Single text uses baseY directly, since no vertical slide applies to it.
            canvas.drawText(singleText, textX, baseY, textPaint);
        }
    }

    //从外界设置文本
    public void setTextList(ArrayList<String> textList, String singleText) {
        // The argument list must not be null. Lists of 0 or 1 entries leave the stored list empty,
        // which switches onDraw to single mode.
        this.textList.clear();
        if (textList.size() > 1) {
            this.textList.addAll(textList);
        } else if (textList.size() == 1) {
            this.singleText = textList.get(0);
        } else {
            this.singleText = singleText;
        }
        // Reset the positions, re-measure for the new bounds, then redraw; postInvalidate allows
        // calls from any thread.
        initialized = false;
        requestLayout();
        postInvalidate();
    }

    /**
     * The animator has no update listener and only acts as a pauseDuration timer; when it ends,
     * the listener hears false and the slide begins.
     */
    private void startPauseAnimation() {
        ValueAnimator pauseAnimator = ValueAnimator.ofFloat(0, 1f);
        pauseAnimator.setDuration(pauseDuration);
        pauseAnimator.setInterpolator(new LinearInterpolator());
        pauseAnimator.start();
        pauseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (scrollListener != null) {
                    scrollListener.onHorizontalScroll(false);
                }
                startFadeAnimation();
            }
        });
    }

    /**
     * Moves textY from baseY up by one view height as the value goes 0 to 1, e.g. from 43 to -17
     * at height 60, redrawing each frame.
     */
    private void startFadeAnimation() {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1f);
        fadeAnimator.setDuration(fadeDuration);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.start();
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                textY = (int) ((float) baseY - value * measuredHeight * 1f);
                postInvalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Advance to the next entry, put the baseline back, and clear pausing so the next
                // draw starts that entry's cycle.
                textIndex++;
                textY = baseY;
                pausing = false;
                postInvalidate();
            }
        });
    }

    private void startScrollLeft() {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0, 1f);
        // A negative product would give an invalid duration, so the scroll is abandoned and
        // scrolling is cleared.
        if (scrollSpeed * overflowWidth / textSize < 0) {
            scrolling = false;
            return;
        }
        fadeAnimator.setDuration(scrollSpeed * overflowWidth / textSize);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.start();
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                textX = (int) (-overflowWidth * value);
                postInvalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // pausing is set before the pause starts so onDraw cannot start another scroll;
                // textX stays at -overflowWidth through the pause and slide.
                scrolling = false;
                pausing = true;
                startPauseAnimation();
                postInvalidate();
            }
        });
    }

    /**
     * Direction of the next single-text scroll, flipped at the end of each run.
     */
    private boolean scrollForward = true;

    /**
     * Forward runs 0 to 1 and moves textX from savedTextX down by overflowWidth; backward runs 0
     * to -1 and moves it back up. With overflow 280 that means 0 to -280, then -280 to 0.
     */
    private void startScrollBack() {
        ValueAnimator fadeAnimator;
        if (scrollForward) {
            fadeAnimator = ValueAnimator.ofFloat(0, 1f);
        } else {
            fadeAnimator = ValueAnimator.ofFloat(0, -1f);
        }
        if (scrollSpeed * overflowWidth / textSize < 0) {
            scrolling = false;
            return;
        }
        // Duration scales with overflow, e.g. 1000 * 280 / 40 = 7000 ms.
        fadeAnimator.setDuration(scrollDuration * overflowWidth / textSize);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.start();
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                textX = (int) (savedTextX - overflowWidth * value);
                postInvalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Save where this run stopped and flip the direction; the redraw lets onDraw start
                // the reverse run at once while the text still overflows.
                scrolling = false;
                scrollForward = !scrollForward;
                savedTextX = textX;
                postInvalidate();
            }
        });
    }

    private OnHorizontalScrollListener scrollListener;

    public void setOnHorizontalScroll(OnHorizontalScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Only redraws without re-measuring, and it is shown only while the list has fewer than two
     * entries.
     */
    public void setSingleText(String singleText) {
        this.singleText = singleText;
        postInvalidate();
    }
}
