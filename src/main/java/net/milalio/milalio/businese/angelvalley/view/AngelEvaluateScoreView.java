/*
 * Draws an animated five-axis radar chart of evaluation scores on a Canvas. setEvaluateData or
 * setWholeEvaluateData copies each dimension's percentage, score and coefficient into parallel
 * arrays, indexed 0 to 4. onSizeChanged fixes the center and radius. onDraw then layers background
 * bitmaps, axes, a translucent full pentagon, labels, the score polygon, per-axis numbers and the
 * total. The shared progress field, from 0 to maxProgress, drives the animation: an ObjectAnimator
 * feeds it through setNumber, and each redraw scales the polygon and the displayed numbers by
 * progress/maxProgress.
 */
package net.milalio.milalio.businese.angelvalley.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.angelvalley.BattleScoreEntity;
import net.milalio.milalio.entity.angelvalley.EvaluationEntity;
import net.milalio.milalio.utils.DensityUtils;

public class AngelEvaluateScoreView extends View{
    /**
     * Loop bound for every draw pass; the five arrays and the branches in
     * getPoint/getAnimatedPoint only cover indices 0 to 4, so this must match them.
     */
    private int dimensionCount = 5;//维度数目,五角星 , 5 个维度
    /**
     * Index order matches setEvaluateData: 0 brand, 1 relation, 2 activity, 3 skill, 4 identity;
     * drawLabels and drawValues position each index by its axis direction.
     */
    private String[] labels = new String[]{"科研能力", "人脉关系" , "社区贡献度" , "临床能力", "身份特质"};

    /**
     * Drawn in this order, each centered on the view center, so later bitmaps paint over earlier
     * ones.
     */
    private int[] circleIds = new int[]{R.drawable.circle3, R.drawable.circle4, R.drawable.circle5};
    /**
     * Kept as text and parsed with Integer.valueOf on every drawValues/drawTotal, so each entry
     * must be integer text.
     */
    private String[] scores = new String[]{"0", "0", "0", "0", "0"};
    /**
     * Fractions that scale each axis of the score polygon; 1 reaches the full outline, 0 leaves
     * the point at labelOffset from the center.
     */
    private Float[] percentages = new Float[]{0f, 0f, 0f, 0f, 0f};
    /**
     * Shown after each number as "*" plus the double's text, e.g. 0.3 becomes "*0.3" and 1 becomes
     * "*1.0".
     */
    private double[] coefficients = new double[]{0f, 0f, 0f, 0f, 0f};

    /**
     * Extra distance beyond each outer vertex where the label and value block is anchored.
     */
    private int labelMargin = DensityUtils.dpToPx(8);
    private int valueTextSize = DensityUtils.dpToPx(24);
    private int labelTextSize = DensityUtils.dpToPx(12);

    private int coefficientTextSize = DensityUtils.dpToPx(10);
    private int totalTextSize = DensityUtils.dpToPx(30);
    private int gapSize = DensityUtils.dpToPx(1.5f);//数字和label之间的间隔

    private int primaryColor = Color.parseColor("#FF6732");
    private int secondaryColor = Color.parseColor("#FFB939");
    /**
     * Same RGB as primaryColor with alpha 0x08; used as the fill of the background pentagon.
     */
    private int translucentColor = Color.parseColor("#08FF6732");
    private int textColor = Color.parseColor("#454553");

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint outlinePaint;
    private Paint scorePaint;
    private Paint numberPaint;
    private Paint totalPaint;
    private Paint labelPaint;
    private Paint coefficientPaint;
    /**
     * Rebuilt on every drawScore call from the current center and radius.
     */
    private RadialGradient gradient;

    //the point of the center
    private int centerX,centerY;

    //the radius of the radar
    private float radius;
    // the offset  of the label
    private float labelOffset;

    //animation progress runs from 0 to maxProgress
    private final int maxProgress = 500;
    /**
     * Written by setNumber and setWholeEvaluateData; drawScore, drawValues and drawTotal scale by
     * progress/maxProgress.
     */
    private int progress = 0;
    /**
     * Backing value of the "number" property that ObjectAnimator drives through
     * setNumber/getNumber.
     */
    int number;

    /**
     * Cosine and sine of 18° and 36°; the five axes are 72° apart, starting straight up at index
     * 4.
     */
    final double cos18 = 0.9510565271012029;
    final double sin18 = 0.3090169611173454;

    final double sin36 = 0.587785266437776;
    final double cos36 = 0.8090169840977831;

    //是否显示总分
    private boolean showTotal = true;
    /**
     * When 0, drawTotal replaces it with the sum of the five scores.
     */
    private int totalScore;


    /**
     * Both shorter constructors chain to the three-argument one, so initPaints runs once on every
     * construction path.
     */
    public AngelEvaluateScoreView(Context context) {
        this(context, null);
    }

    public AngelEvaluateScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngelEvaluateScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints(){
        // Loaded from the app assets and shared by numberPaint and totalPaint.
        final Typeface dinCond = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.ttf");

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(0.3f);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1.0f);
        fillPaint.setColor(primaryColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // Fills the score polygon; its color is superseded by the gradient shader set in
        // drawScore.
        scorePaint = new Paint();
        scorePaint.setAntiAlias(true);
        //config
        scorePaint.setTextSize(valueTextSize);
        scorePaint.setColor(primaryColor);
        scorePaint.setTextAlign(Paint.Align.CENTER);


        // Left at the default FILL style, so drawOutline paints a translucent filled pentagon
        // rather than a line.
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        //config
        outlinePaint.setColor(translucentColor);
        outlinePaint.setTextAlign(Paint.Align.CENTER);

        // Center-aligned, so the x passed to drawText in drawValues is the number's horizontal
        // center.
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setTextSize(valueTextSize);
        numberPaint.setColor(primaryColor);
        numberPaint.setTypeface(dinCond);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        // Left-aligned by default, so drawTotal subtracts half the measured width to center the
        // text.
        totalPaint = new Paint();
        totalPaint.setAntiAlias(true);
        //config
        totalPaint.setTextSize(totalTextSize);
        totalPaint.setColor(Color.parseColor("#ffffff"));
        totalPaint.setTypeface(dinCond);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);

        //config
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(textColor);
        labelPaint.setStyle(Paint.Style.FILL);

        //config
        coefficientPaint = new Paint();
        coefficientPaint.setAntiAlias(true);
        coefficientPaint.setTextSize(coefficientTextSize);
        coefficientPaint.setColor(textColor);
        coefficientPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * ObjectAnimator calls setNumber by reflection on each frame with values from 0 to val over
     * one second, easing in and out.
     */
    public void animateNumber(int val) {
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "number", 0, val);
        anim.setDuration(1000);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public int getNumber() {
        return number;
    }

    @Keep
    public void setNumber(final int number) {
        Log.e("HY" , "number" + number);
        this.number = number;
        // Mirrors the animated value into progress; postInvalidate can be called off the UI thread
        // and schedules a redraw.
        progress = number;
        postInvalidate();
    }


    private void animateToFull() {
        animateNumber(maxProgress);
    }

    /**
     * Dimensions whose entity is null keep their earlier values; the animation then restarts from
     * progress 0 up to maxProgress.
     */
    public void setEvaluateData(EvaluationEntity evaluationEntity) {
        if (evaluationEntity == null) {
            return;
        }
        BattleScoreEntity skill = evaluationEntity.getSkill();
        if (skill != null) {
            // Dividing by 100 turns a percentage such as 80 into the 0.8 scale factor used for the
            // axis length.
            percentages[3] = Float.valueOf(skill.getPercentage()) / 100;
            scores[3] = String.valueOf(skill.getScore());
            coefficients[3] = skill.getCoefficient();
        }
        BattleScoreEntity brand = evaluationEntity.getBrand();
        if (brand != null) {
            percentages[0] = Float.valueOf(brand.getPercentage()) / 100;
            scores[0] = String.valueOf(brand.getScore());
            coefficients[0] = brand.getCoefficient();
        }
        BattleScoreEntity activity = evaluationEntity.getActivity();
        if (activity != null) {
            percentages[2] = Float.valueOf(activity.getPercentage()) / 100;
            scores[2] = String.valueOf(activity.getScore());
            coefficients[2] = activity.getCoefficient();
        }
        BattleScoreEntity identity = evaluationEntity.getIdentity();
        if (identity != null) {
            percentages[4] = Float.valueOf(identity.getPercentage()) / 100;
            scores[4] =  String.valueOf(identity.getScore());
            coefficients[4] = identity.getCoefficient();
        }
        BattleScoreEntity relation = evaluationEntity.getRelation();
        if (relation != null) {
            percentages[1] = Float.valueOf(relation.getPercentage()) / 100;
            scores[1] = String.valueOf(relation.getScore());
            coefficients[1] = relation.getCoefficient();
        }
        // A total of 0 here makes drawTotal fall back to summing the dimension scores.
        totalScore = evaluationEntity.getTotalScore();

        animateToFull();

    }

    /**
     *  显示完整数据
     * @param evaluationEntity
     */
    public void setWholeEvaluateData(EvaluationEntity evaluationEntity) {
        if (evaluationEntity == null) {
            return;
        }
        BattleScoreEntity skill = evaluationEntity.getSkill();
        if (skill != null) {
            percentages[3] = Float.valueOf(skill.getPercentage()) / 100;
            scores[3] = String.valueOf(skill.getScore());
            coefficients[3] = skill.getCoefficient();
        }
        BattleScoreEntity brand = evaluationEntity.getBrand();
        if (brand != null) {
            percentages[0] = Float.valueOf(brand.getPercentage()) / 100;
            scores[0] = String.valueOf(brand.getScore());
            coefficients[0] = brand.getCoefficient();
        }
        BattleScoreEntity activity = evaluationEntity.getActivity();
        if (activity != null) {
            percentages[2] = Float.valueOf(activity.getPercentage()) / 100;
            scores[2] = String.valueOf(activity.getScore());
            coefficients[2] = activity.getCoefficient();
        }
        BattleScoreEntity identity = evaluationEntity.getIdentity();
        if (identity != null) {
            percentages[4] = Float.valueOf(identity.getPercentage()) / 100;
            scores[4] =  String.valueOf(identity.getScore());
            coefficients[4] = identity.getCoefficient();
        }
        BattleScoreEntity relation = evaluationEntity.getRelation();
        if (relation != null) {
            percentages[1] = Float.valueOf(relation.getPercentage()) / 100;
            scores[1] = String.valueOf(relation.getScore());
            coefficients[1] = relation.getCoefficient();
        }
        totalScore = evaluationEntity.getTotalScore();
        // Jumps straight to the final state with no animation; invalidate, unlike postInvalidate,
        // must run on the UI thread.
        progress = maxProgress;
        invalidate();
    }




    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int shorterSide = h;
        if (w < h) shorterSide = w;
        // Integer division first: a 400x300 view gives 300/2 = 150, times 0.5 = 75; a 301-pixel
        // side also gives 75.
        radius = (shorterSide / 2) * 0.5f;

        labelOffset = DensityUtils.dpToPx(30);
        centerX = w / 2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order sets the layering: the score polygon paints over the outline and labels, and the
        // total is drawn last so it sits on top.
        drawCircles(canvas);
        drawAxes(canvas);
        drawOutline(canvas);
        drawLabels(canvas);
        drawScore(canvas);
        drawValues(canvas);
        if (showTotal)
            drawTotal(canvas);
    }

    private void drawCircles(Canvas canvas) {
        Bitmap bitmap;
        final int count = circleIds.length;
        for (int i = 0; i < count; i++) {
            // Each bitmap is decoded from resources on every draw and centered using its own width
            // and height.
            bitmap = BitmapFactory.decodeResource(getResources(), circleIds[i]);
            canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, fillPaint);
        }
    }

    private void drawAxes(Canvas canvas) {
        Path tmpPath = new Path();
        for (int i = 0; i < dimensionCount; i++) {
            tmpPath.reset();
            // Each axis runs from the center to the outer vertex, radius plus labelOffset away, in
            // the primary color.
            canvas.drawLine(centerX, centerY, getVertex(i).x, getVertex(i).y, fillPaint);
        }

    }

    private void drawOutline(Canvas canvas) {
        Path tmpPath = new Path();
        for (int i = 0; i < dimensionCount; i++) {
            // Percentage 1 with no animation gives the fixed full-size pentagon behind the score
            // polygon.
            Point point = getAnimatedPoint(i, 0, 1f, false);
            if (i == 0)
                tmpPath.moveTo(point.x, point.y);
            else
                tmpPath.lineTo(point.x, point.y);
        }
        // The path is left open; a filled path is closed implicitly when painted.
        canvas.drawPath(tmpPath, outlinePaint);
    }

    private void drawScore(Canvas canvas) {
        Point tmpPoint;
        Path tmpPath = new Path();
        for (int i = 0; i < dimensionCount; i++) {
            // Scaled by both the dimension's fraction and the animation progress, so the polygon
            // grows from the labelOffset pentagon outward.
            tmpPoint = getAnimatedPoint(i, 0, percentages[i], true);
            if (i == 0)
                tmpPath.moveTo(tmpPoint.x, tmpPoint.y);
            else
                tmpPath.lineTo(tmpPoint.x, tmpPoint.y);
        }
        // Radial shading from secondaryColor at the center to primaryColor at radius; CLAMP keeps
        // primaryColor beyond that distance.
        gradient = new RadialGradient(centerX, centerY, radius, secondaryColor, primaryColor, Shader.TileMode.CLAMP);
        scorePaint.setShader(gradient);
        canvas.drawPath(tmpPath, scorePaint);
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < dimensionCount; i++) {
            // Anchor is the outer vertex pushed a further labelMargin along the axis; index 0
            // keeps it as the label's left edge.
            int x = getPoint(i, labelMargin, 1.0f).x;
            int y = getPoint(i, labelMargin, 1.0f).y;
            float labelWidth = labelPaint.measureText(labels[i]);
            float numberHeight = getTextHeight(numberPaint);
            float labelHeight = getTextHeight(labelPaint);

            if (i == 1) {//右边label
                // At the two lower vertices the label drops below the anchor by the number's
                // height, the gap and its own height, leaving room for the value above it.
                y = (int) (y + (numberHeight + gapSize + labelHeight));//number和label都要调整
                x = (int) (x - labelWidth / 2);
            } else if (i == 2) {//左边label
                y = (int) (y + (numberHeight + gapSize + labelHeight));//number和label都要调整
                x = (int) (x - labelWidth / 2);
            }else if (i == 3) {//左边label
                // Upper-left axis: the label's right edge ends at the anchor.
                x = (int) (x - labelWidth);
            }else if (i == 4) {
                // Top axis: the label is centered on the anchor.
                x = (int) (x - labelWidth / 2);
            }
            canvas.drawText(labels[i], x , y , labelPaint);
        }
    }

    public int getCenterY() {
        return centerY;
    }

    private void drawValues(Canvas canvas) {
        for (int i = 0; i < dimensionCount; i++) {
            int x = getPoint(i, labelMargin, 1.0f).x;
            int y = getPoint(i, labelMargin, 1.0f).y;

            float labelWidth = labelPaint.measureText(labels[i]);
            float labelHeight = getTextHeight(labelPaint);
            float numHeight = getTextHeight(numberPaint);

            // Coefficient text is measured here to center the number plus coefficient pair.
            String coefficient = "*" + coefficients[i];
            if (i == 1) {//右边label
                y = (int) (y + numHeight);//number和label都要调整
                // Lower vertices: the value baseline sits one number height below the anchor,
                // above the label that drawLabels pushed further down.
                x = (int) (x - (coefficientPaint.measureText(coefficient) / 2));
            } else if (i == 2) {//左边label
                y = (int) (y + numHeight);//number和label都要调整
                x = (int) (x - coefficientPaint.measureText(coefficient) / 2 );
            } else if (i == 0) {
                // The label here starts at the anchor, so its center is x + labelWidth/2; shifting
                // left by half the coefficient width roughly centers the pair, and the value sits
                // one gap plus label height above the label's baseline.
                x = (int) (x + (labelWidth / 2 - coefficientPaint.measureText(coefficient) / 2));
                y = (int) (y - (gapSize + labelHeight));
            } else if (i == 3) {//左边label
                x = (int) (x - (labelWidth/2 + coefficientPaint.measureText(coefficient) / 2));
                y = (int) (y  - (gapSize + labelHeight));
            }else if (i == 4) {
                y = (int) (y - (gapSize + labelHeight));
                x = (int) (x - coefficientPaint.measureText(coefficient) / 2);
            }

            int score = Integer.valueOf(scores[i]);
            // Integer arithmetic truncates: score 87 at progress 450 gives 39150/500 = 78.
            int animatedScore = score * progress / maxProgress;//动画分数
            //最后数值临近, 为防止两数可能不能保证交汇情况 , 超过score 90% 的都取值为score
            animatedScore = animatedScore > score ? score : (animatedScore < score && animatedScore > 0.9 * score ? score : animatedScore);
            String animatedScoreS = String.valueOf(animatedScore);
            canvas.drawText(animatedScoreS, x, y, numberPaint);
            // coefficientPaint is left-aligned, so the coefficient starts at the right edge of the
            // centered number.
            canvas.drawText(coefficient, x + numberPaint.measureText(animatedScoreS)/2, y, coefficientPaint);
        }

    }

    private void drawTotal(Canvas canvas) {
        // The computed sum is stored back, so the fallback runs only while the total is 0.
        if (totalScore == 0) {
            for (int i = 0; i < dimensionCount; i++) {
                totalScore += Integer.valueOf(scores[i]);
            }
        }
        final int total = totalScore;
        // Scaled the same way as each dimension's score, then snapped to the full value above 90%.
        final int animatedTotal = total * progress / maxProgress;
        //防止最后数值临近情况 , 超过total 90% 的都取值为total
        final String totalText = String.valueOf(animatedTotal > total ? total : (animatedTotal < total && animatedTotal > 0.9 * total ? total : animatedTotal));
        // Horizontally centered; moving the baseline down by a third of the text height roughly
        // centers the digits vertically.
        canvas.drawText(totalText, centerX - (totalPaint.measureText(totalText) / 2), centerY + (getTextHeight(totalPaint) / 3), totalPaint);
    }

    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so this is the full glyph height from ascent to descent, truncated
        // to an int.
        return (int) (fontMetrics.descent - fontMetrics.ascent);

    }

    //get the outer vertex of the given axis
    private Point getVertex(int index) {
        // Offset 0 and percentage 1 put the vertex radius + labelOffset from the center along the
        // axis.
        return getPoint(index, 0, 1.0f);
    }

    /**
     * offset lengthens the scaled part, percentage scales radius + offset, and labelOffset is
     * always added; e.g. index 4 with radius 75, offset 8, percentage 1 and a labelOffset of 90 px
     * gives y = centerY - 83 - 90.
     */
    private Point getPoint(int i, int offset, float percentage) {
        int x = 0, y = 0;
        if (i == 0) {//top right
            x = (int) (centerX + (radius + offset) * cos18 * percentage + labelOffset * cos18);
            y = (int) (centerY - (radius + offset) * sin18 * percentage - labelOffset * sin18);
        } else if (i == 1) {
            x = (int) (centerX + (radius + offset) * sin36 * percentage + labelOffset * sin36);
            y = (int) (centerY + (radius + offset) * cos36 * percentage + labelOffset * cos36);
        } else if (i == 2) {
            x = (int) (centerX - ((radius + offset) * sin36 * percentage + labelOffset * sin36));
            y = (int) (centerY + (radius + offset) * cos36 * percentage + labelOffset * cos36);
        }else if(i == 3){
            x = (int) (centerX - (radius + offset) * cos18 * percentage - labelOffset * cos18);
            y = (int) (centerY - (radius + offset) * sin18 * percentage - labelOffset * sin18);
        }else if(i == 4){
            x = centerX;
            y = (int) (centerY - (radius + offset) * percentage - labelOffset);
        }
        return new Point(x, y);
    }

    //measure the points in animating
    private Point getAnimatedPoint(int i, int offset, float percentage, boolean needAnimated) {

        int x = 0, y = 0;
        if(needAnimated){
            // Clamps the shared progress field itself, not just a local copy.
            if(progress>maxProgress)
                progress=maxProgress;
            Log.i("HY",  " CURRENT_NUMBER "+ progress);
            // E.g. percentage 0.8 at progress 250 becomes 0.4, so the point travels halfway out.
            percentage = percentage * progress / maxProgress;
        }

        int r = DensityUtils.dpToPx(70);
        if (i == 0) {//top right
            x = (int) (centerX + (r + offset) * cos18 * percentage + labelOffset * cos18);
            y = (int) (centerY - (r + offset) * sin18 * percentage - labelOffset * sin18);
        } else if (i == 1) {
            x = (int) (centerX + (r + offset) * sin36 * percentage + labelOffset * sin36);
            y = (int) (centerY + (r + offset) * cos36 * percentage + labelOffset * cos36);
        } else if (i == 2) {
            x = (int) (centerX - ((r + offset) * sin36 * percentage + labelOffset * sin36));
            y = (int) (centerY + (r + offset) * cos36 * percentage + labelOffset * cos36);
        }else if(i == 3){
            x = (int) (centerX - (r + offset) * cos18 * percentage - labelOffset * cos18);
            y = (int) (centerY - (r + offset) * sin18 * percentage - labelOffset * sin18);
        }else if(i == 4){
            x = centerX;
            y = (int) (centerY - (r + offset) * percentage - labelOffset);
        }
        return new Point(x, y);
    }





}
