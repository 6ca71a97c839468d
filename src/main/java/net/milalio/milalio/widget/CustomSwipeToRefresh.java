/*
 * Swipe-to-refresh layout that stops intercepting once a gesture is judged horizontal and leaves
 * it to child views. Vertical and undecided gestures go to the parent's interception logic.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * 下拉刷新View：判定为横向滑动时不拦截事件，交给子view处理。
 */
public class CustomSwipeToRefresh extends ISwipeRefreshLayout {

    private float downX, downY;
    private boolean dragging;//水平滑动标志
    private final int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;//down事件时重置
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is flagged as horizontal, every later MOVE is passed on without
                // calling the parent, until DOWN, UP or CANCEL clears the flag.
                if (dragging) {
                    //已判定为横向滑动，不再进行分析
                    return false;
                }
                //获取当前手指位置
                float currentX = event.getX();
                float currentY = event.getY();
                //之前记录的手指位置与当前的差值
                float xd = Math.abs(currentX - downX);
                float yd = Math.abs(currentY - downY);
                // A gesture is horizontal when it has moved past the touch slop on x and more on x
                // than on y. With a slop of 8, dx 20 and dy 5 is horizontal, while dx 20 and dy 30
                // falls through to the parent.
                if (xd > touchSlop && xd > yd) {
                    dragging = true;
                    return false;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
