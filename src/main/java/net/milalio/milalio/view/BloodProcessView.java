/*
 * Draws a health bar as two slanted parallelograms: a white one for full health and an orange one
 * over it whose length scales with the current health. Corners come from a 12dp bar height, a
 * 30-degree slant and the length given in the layout attributes. A right-aligned bar also uses the
 * screen width less 16dp on each side. Callers set the maximum with setMaxBlood, then report
 * damage through drawBloodRect, which lowers the current value and requests a redraw.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import net.milalio.milalio.R;

/**
 * 平行四边形的血量进度条
 */
public class BloodProcessView extends View {
    private Context mContext;
    private Paint mBgPaint;
    private Paint mPaint;
    private int mLength;
    private boolean mLeft;
    /**
     * Corners 0 and 1 are shared by both shapes; corners 2 and 3 end the full-length background.
     * Each is computed on first draw and then reused.
     */
    private Point mPoint0,mPoint1,mOriginPoint2,mOriginPoint3;//未变化时候点的位置
    private float sin30 = 1f/2;
    private float cos30 = 0.86603F;
    private float tan30 = 0.57735F;
    /**
     * Only cot30 is read: the slant's horizontal offset is the bar height divided by it, so a 24px
     * bar shifts by (int) 13.86 = 13px.
     */
    private float cot30 = 1.73205F;
    private int maxBlood = 100;

    /**
     * Current health, from 0 to maxBlood; it starts full and is reset to full by setMaxBlood.
     */
    private int tempBlood = maxBlood;

    public BloodProcessView(Context context) {
        this(context,null);
    }
    public BloodProcessView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public BloodProcessView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FF6732"));
        mPaint.setStyle(Paint.Style.FILL);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BloodProcessView);
        // processLeft picks the side the bar grows from, left by default; processLength is the
        // pixel length of the full bar, -1 when the attribute is absent.
        mLeft = typedArray.getBoolean(R.styleable.BloodProcessView_processLeft,true);
        mLength = typedArray.getDimensionPixelOffset(R.styleable.BloodProcessView_processLength,-1);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background first, then the fill, so the orange shape covers the white one up to the
        // current health.
        drawBgRect(canvas);
        drawChangingRect(canvas);
        super.onDraw(canvas);
    }
    //绘制背景
    private void drawBgRect(Canvas canvas) {
        Path bgPath = new Path();
        if (mPoint0 == null)
            mPoint0 = getFirstPoint();
        if (mPoint1 == null)
            mPoint1 = getSecondPoint();
        // Built with maxBlood, so the ratio is 1 and the background always spans the full mLength,
        // even after setMaxBlood changes the maximum.
        if (mOriginPoint2 == null)
            mOriginPoint2 = getThirdPoint(maxBlood);
        if(mOriginPoint3 == null)
            mOriginPoint3 = getFouthPoint(maxBlood);

        bgPath.moveTo(mPoint0.x, mPoint0.y);
        bgPath.lineTo(mPoint1.x,mPoint1.y);
        bgPath.lineTo(mOriginPoint2.x,mOriginPoint2.y);
        bgPath.lineTo(mOriginPoint3.x,mOriginPoint3.y);
        canvas.drawPath(bgPath,mBgPaint);
    }

    public void setMaxBlood(int maxBlood) {
        // A maximum of 0 becomes 10, so the ratio in getThirdPoint and getFouthPoint is never a
        // division by zero.
        if (maxBlood == 0) {
            maxBlood = 10;
        }
        tempBlood = maxBlood;
        this.maxBlood = maxBlood;
    }

    //绘制血量变化块
    private void drawChangingRect(Canvas canvas) {
        Path bgPath = new Path();
        if (mPoint0 == null)
            mPoint0 = getFirstPoint();
        if (mPoint1 == null)
            mPoint1 = getSecondPoint();

        // Recomputed on every draw, since these two corners move with tempBlood.
        Point point2 = getThirdPoint(tempBlood); //随着血量变化的点
        Point point3 = getFouthPoint(tempBlood);
        bgPath.moveTo(mPoint0.x, mPoint0.y);
        bgPath.lineTo(mPoint1.x,mPoint1.y);
        bgPath.lineTo(point2.x,point2.y);
        bgPath.lineTo(point3.x,point3.y);
        canvas.drawPath(bgPath,mPaint);
    }
    //绘制背景时的第一个点
    private Point getFirstPoint() {
        Point p = null;
        if (mLeft) {
            // Left bar: bottom-left corner at (0, h) with h = 12dp, y growing downward; a right
            // bar starts at its top-right corner instead.
            p = new Point(0, dip2px(12));
        }else {
            int width = this.getscreenWidth();
            p = new Point(width,0);
        }
        return p;
    }
    //绘制背景时的第2个点
    private Point getSecondPoint() {
        Point p = null;
        if (mLeft) {
            // The top edge starts h / cot30 to the right of the bottom edge, which gives the
            // slant.
            float x = (float) ((dip2px(12)) / cot30);
            p = new Point((int)x,0);
        }else {
            int width = this.getscreenWidth();
            p = new Point(width - (int) ((dip2px(12)) / cot30),dip2px(12));
        }
        return p;
    }

    private Point getThirdPoint(int currentTempBlood) {
        // Float division keeps fractions: tempBlood 50 of 100 with mLength 300 and mPoint1.x 13
        // puts this corner at x = 0.5 * 300 + 13 = 163.
        float f = Float.valueOf(currentTempBlood) / maxBlood;
        float x;
        if (mLeft) {
            x = f*mLength+mPoint1.x;
        }else {
            // A right bar grows leftward from mPoint1 by the same scaled length.
            x = mPoint1.x - f*mLength;
        }

        return new Point((int)x,mPoint1.y);

    }

    private Point getFouthPoint(int currentTempBlood) {
        float f = Float.valueOf(currentTempBlood) / maxBlood;
        float x;
        if (mLeft) {
            x = f*mLength;
        }else {
            x = mPoint0.x -  f*mLength;
        }

        return new Point((int)x,mPoint0.y);
    }


    /**@param  damageBlood 扣除血量*/
    public void drawBloodRect(int damageBlood){
        // Once health reaches 0, further calls neither change it nor redraw.
        if(tempBlood > 0){
            tempBlood -= damageBlood;
            // A negative damage also drops health to 0 instead of raising it, so the fill never
            // grows past the background.
            if(tempBlood <= 0 || damageBlood < 0){
                tempBlood = 0; //防止出现超过屏幕的情况
            }
            invalidate();
        }
    }

    public int px2sp(int pxValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 12dp at density 2.75 is 33.0 + 0.5,
        // giving 33.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getscreenWidth() {
        // Width left for the bar after 16dp on each side; a right-aligned bar uses it as its right
        // edge.
        return mContext.getResources().getDisplayMetrics().widthPixels- dip2px(16)*2;
    }


}
