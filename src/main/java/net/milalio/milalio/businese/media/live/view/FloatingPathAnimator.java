/*
 * Adds a view to a parent and moves it along a path built by buildHeartPath, while rotating it,
 * popping its scale in at the start and fading it out over config.duration. Each call makes its
 * own PathAnimation. The listener keeps a shared count of animations that have started but not
 * ended, and takes the view off the parent when its animation ends.
 */
package net.milalio.milalio.businese.media.live.view;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class FloatingPathAnimator extends HeartAnimator {

    /**
     * Incremented when an animation starts and decremented when it ends; its value at launch is
     * passed to buildHeartPath for each new view.
     */
    private final AtomicInteger activeCount = new AtomicInteger(0);
    private Handler handler = new Handler(Looper.getMainLooper());

    public FloatingPathAnimator(Config config) {
        super(config);
    }

    @Override
    public void animate(final View view, final ViewGroup parent) {
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                config.variant, config.layer);
        parent.addView(view, params);

        final Path path = buildHeartPath(activeCount, parent, 2);
        final PathAnimation anim = new PathAnimation(path, randomOffset(), parent, view);
        anim.setDuration(config.duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                activeCount.incrementAndGet();
            }

            @Override public void onAnimationEnd(Animation animation) {
                // The end callback can fire while the parent is drawing, so removal is posted to
                // the main looper to run after the current pass.
                handler.post(new Runnable() { @Override public void run() {
                    parent.removeView(view);
                } });
                activeCount.decrementAndGet();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }

    static class PathAnimation extends Animation {

        private PathMeasure pathMeasure;
        private float length;
        private View target;
        private float rotation;

        public PathAnimation(Path path, float rotation, View parent, View target) {
            // forceClosed is false, so the path is measured as drawn; each frame places the target
            // at distance interpolatedTime × length along it.
            pathMeasure = new PathMeasure(path, false);
            length = pathMeasure.getLength();
            this.target = target;
            this.rotation = rotation;
            // Renders the parent through a hardware layer while the floating views move over it.
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            pathMeasure.getMatrix(interpolatedTime * length, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            // Rotation grows linearly from 0 to the given offset and is set as a view property
            // rather than through the Transformation.
            target.setRotation(interpolatedTime * rotation);
            // zoom in and out
            float scale;
            // The thresholds treat the run as 3000 units. Below 200 (t < 0.0667) scale grows from
            // 0.2 to 1.1, so t = 0.0333 gives 0.65. Below 300 (t < 0.1) it settles from 1.1 to 1,
            // and after that it stays at 1.
            if (interpolatedTime * 3000 < 200) {
                scale = interpolate(interpolatedTime, 0, 0.06666667f, 0.2f, 1.1f);
            } else if (interpolatedTime * 3000 < 300) {
                scale = interpolate(interpolatedTime, 0.06666667f, 0.1f, 1.1f, 1f);
            } else {
                scale = 1;
            }
            // Both axes get the same scale. After this, the Transformation alpha is set to 1 −
            // interpolatedTime, which is 0.75 at a quarter of the run and 0 at the end.
            target.setScaleX(scale);
            target.setScaleY(scale);
            // fade out
            t.setAlpha(1 - interpolatedTime);
        }

    }

    /**
     * Maps value linearly from [min, max] onto [minTarget, maxTarget]. For example, 0.08 in
     * [0.0667, 0.1] onto [1.1, 1] gives 1.06. Inputs outside the range extrapolate.
     */
    private static float interpolate(double value, double min, double max,
                                                     double minTarget, double maxTarget) {
        return (float) ((value - min) / (max - min) * (maxTarget - minTarget) + minTarget);
    }

}
