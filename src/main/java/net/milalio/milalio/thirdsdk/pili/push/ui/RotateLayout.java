/*
 * Shows its first child rotated counterclockwise by a right angle and sizes itself to the rotated
 * bounds. setOrientation stores the angle and requests a new layout. onMeasure swaps the measure
 * specs for 90 and 270, then sets the child's translation and rotation, and onLayout gives the
 * child its unrotated size. The child reference and the zero pivot are set once in
 * onFinishInflate, so a child must exist from inflation before measuring.
 */
package net.milalio.milalio.thirdsdk.pili.push.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按旋转角度布局并旋转其第一个子视图的布局
 */
public class RotateLayout extends ViewGroup {
    protected View child;
    private int rotation;

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(android.R.color.transparent);
    }

    @Override
    @TargetApi(11)
    protected void onFinishInflate() {
        super.onFinishInflate();

        child = getChildAt(0);
        child.setPivotX(0);
        child.setPivotY(0);
    }

    public void setOrientation(int orientation) {
        // A negative input keeps a negative remainder, and a value that is not a multiple of 90
        // matches no case, so measuring yields 0 by 0 and onLayout leaves the child as it was.
        rotation = orientation % 360;
        requestLayout();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        switch (rotation) {
            case 0:
            case 180:
                child.layout(0, 0, width, height);
                break;
            case 90:
            case 270:
                child.layout(0, 0, height, width);
                break;
            default:
                break;
        }
    }

    @Override
    @TargetApi(11)
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;
        switch (rotation) {
            case 0:
            case 180:
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredWidth = child.getMeasuredWidth();
                measuredHeight = child.getMeasuredHeight();
                break;
            case 90:
            case 270:
                // The child gets this layout's height spec as its width spec and the reverse. For
                // example, a child measured 400 wide by 300 tall makes this layout 300 wide by 400
                // tall.
                measureChild(child, heightMeasureSpec, widthMeasureSpec);
                measuredHeight = child.getMeasuredWidth();
                measuredWidth = child.getMeasuredHeight();
                break;
            default:
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
        switch (rotation) {
            case 0:
                child.setTranslationX(0);
                child.setTranslationY(0);
                break;
            case 90:
                child.setTranslationX(0);
                // Rotating by -90 around the top-left pivot moves the child above the origin, so
                // shifting it down by the measured height brings it back into view. The other
                // cases shift by the rotated overhang in the same way.
                child.setTranslationY(measuredHeight);
                break;
            case 180:
                child.setTranslationX(measuredWidth);
                child.setTranslationY(measuredHeight);
                break;
            case 270:
                child.setTranslationX(measuredWidth);
                child.setTranslationY(0);
                break;
            default:
                break;
        }
        child.setRotation(-rotation);
    }

}
