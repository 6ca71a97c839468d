/*
 * Lays out two children so that the second (dragView) slides over the first (firstView), driven by
 * a ViewDragHelper. dragView moves between top 0, which is collapsed, and top dragRange, which is
 * open. As dragView moves, firstView is translated in step with it. An upward release over a
 * MultipleScrollView collapses the panel, and a downward move while collapsed asks the
 * OnDragListener. Other gestures go to the helper. settle starts each animation and sets
 * isCollapsed, and computeScroll drives the frames.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import net.milalio.milalio.utils.DensityUtils;

/**
 * 可拖拽的Layout，拖拽区域内的横向滚动的scrollView在竖直滑动时不会发生滑动
 */
public class DragLinearLayout extends LinearLayout {
    private ViewDragHelper dragHelper;
    private View dragView;
    private View firstView;
    private int collapseThreshold = 0;//折叠的阈值
    private int dragRange = 0;//第一个子view的拉伸距离（拖动的范围）
    private int currentTop = 0;//拖动view的当前位置，和手指一起变化

    private float lastTouchY;
    private OnDragListener dragListener;
    private boolean isCollapsed;//底部view是否折叠
    private boolean wasOpening = true;
    /**
     * Any clamped drag step clears this flag and each release sets it again, so true at release
     * means dragView was not dragged since the last release.
     */
    private boolean settleFlag;//用于拖动状态下的判断

    public DragLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDragHelper();
    }

    private void setupDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only dragView can be captured; touches on firstView never start a drag.
                return child == dragView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                settleFlag = false;
                // Keeps top in [0, dragRange]: with dragRange 225, a top of -10 becomes 0 and 300
                // becomes 225.
                if (top <= 0) {
                    top = 0;
                } else if (top >= dragRange) {
                    top = dragRange;
                }
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xVel, float yVel) {
                super.onViewReleased(releasedChild, xVel, yVel);
                // A release without dragging repeats the last direction. After a drag, downward
                // velocity opens, and zero or upward velocity collapses.
                if (settleFlag) {
                    settle(wasOpening);
                } else {
                    settle(yVel > 0);
                }
                settleFlag = true;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                if (changedView == dragView) {
                    // At top dragRange the translation is 0; at top 0 it is -dragRange, which
                    // slides firstView fully up.
                    firstView.setTranslationY(top - dragRange);
                }
                currentTop = top;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return dragRange;
            }
        });
    }

    //拦截事件，true表示拦截，为false分发事件给子view
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays true while a settle animation runs, so children get no events until it ends.
        boolean intercept = true;
        //第一个view有横向滚动控件，竖直滚动和当前drag拖动的时候，拦截
        if (interceptMultipleScroll(ev)) {
            dragHelper.processTouchEvent(ev);
        } else {
            if(!isSettling()) {
                if (isCollapsed) {
                    //底部view是折叠状态，但是操作滑动，或者点击。
                    final float y = ev.getY();
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            lastTouchY = y;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            if (y - lastTouchY > 0) {
                                lastTouchY = y;
                                //如果可拉出
                                if (dragListener != null) {
                                    // Returns the listener's answer directly and skips the helper
                                    // for this event; a MOVE that goes up or stays level falls
                                    // through.
                                    return dragListener.onDrag();
                                }
                            }
                            break;
                        }
                    }
                }
                intercept = dragHelper.shouldInterceptTouchEvent(ev);
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isSettling()) {
            // Returns true for every event so the gesture stays with this layout; events that
            // arrive mid-settle are not processed.
            dragHelper.processTouchEvent(e);
        }
        return true;
    }

    /**
     * 是否拦截处理第一个view的滑动事件
     * @param event 触摸事件
     * @return true 拦截事件，自己处理滑动事件； false不拦截；传递事件给子view
     */
    private boolean interceptMultipleScroll(MotionEvent event) {
        final int threadhold = DensityUtils.dpToPx(10.0);
        if (!isCollapsed && firstView instanceof MultipleScrollView) {
            MultipleScrollView multipleScrollView = (MultipleScrollView) firstView;
            // && binds tighter than ||, so this holds when the content is no taller than
            // dragRange, or when it is at its top and isScrollWithin passes for the threshold.
            if (multipleScrollView.getTotalHeight() <= dragRange
                    || multipleScrollView.isScrolledToTop()
                    && multipleScrollView.isScrollWithin(threadhold)) {
                final float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTouchY = y;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //向上滑动超过阈值则收起
                        if (y - lastTouchY < -threadhold) {
                            lastTouchY = y;
                            settle(false);
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        }
        return false;
    }

    private boolean isSettling() {
        boolean pending = currentTop != 0 && currentTop != dragRange;//如果两个view不是完全显示或隐藏
        // True only between the two ends while the helper still reports motion; continueSettling
        // also advances that motion by one step.
        return pending && dragHelper.continueSettling(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (collapseThreshold == 0) {
            // Computed once on the first draw; onLayout uses it as a flag that a draw has happened
            // before it honours isCollapsed.
            collapseThreshold = firstView.getBottom() + ((LayoutParams) dragView.getLayoutParams()).topMargin;
        }
    }

    /**
     * 在此方法作View参数的修正
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs once, while dragRange is still 0. It runs inside layout before onLayout, which
        // needs firstView and dragView set here.
        if (getChildCount() >= 2 && dragRange == 0) {
            firstView = getChildAt(0);
            dragView = getChildAt(1);
            if (dragView instanceof OnDragListener) {
                dragListener = (OnDragListener) dragView;
            }
            LayoutParams firstP = (LayoutParams) firstView.getLayoutParams();
            LayoutParams last = (LayoutParams) dragView.getLayoutParams();
            // dragView is made taller by firstView's height plus the margins between them, so it
            // can fill firstView's area when slid to top 0.
            LayoutParams params = new LayoutParams(dragView.getMeasuredWidth(), dragView.getMeasuredHeight()
                    + last.topMargin
                    + firstView.getMeasuredHeight()
                    + firstP.bottomMargin);
            params.topMargin = last.topMargin;
            params.bottomMargin = last.bottomMargin;
            params.rightMargin = last.rightMargin;
            params.leftMargin = last.leftMargin;
            dragView.setLayoutParams(params);
            // Example: firstView margins of 10, height 200, dragView padding top 0 and top margin
            // 5 give dragRange 225.
            dragRange = firstP.topMargin + firstView.getMeasuredHeight()
                    + firstP.bottomMargin
                    + dragView.getPaddingTop()
                    + last.topMargin;
        }
    }

    /**
     * 拖动范围[0,dragRange]
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final LayoutParams firstP = (LayoutParams) firstView.getLayoutParams();
        final LayoutParams last = (LayoutParams) dragView.getLayoutParams();
        // Recomputed on every layout, so a change in firstView's height moves the open position.
        dragRange = firstP.topMargin + firstView.getMeasuredHeight()
                + firstP.bottomMargin
                + dragView.getPaddingTop()
                + last.topMargin;
        // firstView is placed at the top-left corner, replacing LinearLayout's position for it.
        firstView.layout(0, 0,
                firstView.getMeasuredWidth(),
                firstView.getMeasuredHeight() + firstP.topMargin + firstP.bottomMargin);

        if (collapseThreshold != 0 && isCollapsed) {
            //折叠状态，拖动view置于顶部
            dragView.layout(0, 0,
                    dragView.getMeasuredWidth(),
                    last.topMargin + dragView.getMeasuredHeight() + firstView.getMeasuredHeight() + firstP.bottomMargin);
        } else {
            //非折叠状态，拖动view置于dragRange处
            dragView.layout(0, dragRange,
                    dragView.getMeasuredWidth(),
                    last.topMargin + dragView.getMeasuredHeight() + firstView.getMeasuredHeight() + firstP.bottomMargin);
        }
    }

    @Override
    public void computeScroll() {
        // Keeps posting animation frames until the helper reports that the settle has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void settle(boolean open) {
        // wasOpening remembers the direction for a release without a drag. isCollapsed changes as
        // soon as the animation starts, not when it ends.
        wasOpening = open;
        if(wasOpening) {
            if (dragHelper.smoothSlideViewTo(dragView, 0, dragRange)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            isCollapsed = false;
        } else {
            if (dragHelper.smoothSlideViewTo(dragView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            isCollapsed = true;
        }

    }

    public interface OnDragListener {
        /**
         * Called on a downward move while collapsed; true makes this layout intercept the event,
         * and false leaves it to children.
         */
        boolean onDrag();
    }
}
