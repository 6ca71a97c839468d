/*
 * Builds random curved upward paths for floating heart views and holds the settings they use.
 * Config.fromTypedArray fills a Config from styled attributes, falling back to app resources, and
 * the constructor keeps it for subclasses. Each subclass implements animate. buildHeartPath
 * combines the Config with one shared Random, so each call gives a different two-segment cubic
 * path that starts near the bottom of the given view and rises.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.milalio.milalio.R;

public abstract class HeartAnimator {


    public static class Config {
        /**
         * Reads each attribute by index and falls back to a resource default when it is absent.
         * getDimension returns a float, so the int casts drop the fraction. bezierBase, variant
         * and layer come straight from the arguments.
         */
        public static Config fromTypedArray(TypedArray ta, float defaultStartX, float defaultStartY,
                                            int bezierBase, int variant, int layers) {
            Config cfg = new Config();

            Resources resources = ta.getResources();
            cfg.startX = (int) ta.getDimension(0,
                    defaultStartX);
            cfg.startY = (int) ta.getDimension(1,
                    defaultStartY);
            cfg.bezierXRand = (int) ta.getDimension(2,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
            cfg.length = (int) ta.getDimension(5,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_length));
            cfg.lengthRand = (int) ta.getDimension(3,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
            cfg.bezierFactor = ta.getInteger(8,
                    resources.getInteger(R.integer.heart_anim_bezier_factor));
            cfg.bezierBase = bezierBase;
            cfg.variant = variant;
            cfg.layer = layers;
            cfg.duration = ta.getInteger(9,
                    resources.getInteger(R.integer.anim_duration));
            return cfg;
        }

        public int bezierXRand;
        public int startX;
        public int startY;
        public int length;
        public int lengthRand;
        public int bezierBase;
        public int bezierFactor;
        public int duration;
        public int variant;
        public int layer;
    }

    protected final Config config;

    final private Random random;

    public HeartAnimator(Config config) {
        this.config = config;

        random = new Random();
    }

    public abstract void animate(View view, ViewGroup parent);

    public float randomOffset() {
        // Returns a uniform value from -14.3 inclusive to 14.3 exclusive.
        return random.nextFloat() * 28.6f - 14.3f;
    }

    public Path buildHeartPath(AtomicInteger idx, View view, int layer) {
        final Random random = this.random;
        // nextInt throws IllegalArgumentException unless bezierXRand is positive, and the same
        // holds for lengthRand below. bezierFactor must be nonzero or the division throws
        // ArithmeticException.
        final int rand1 = random.nextInt(config.bezierXRand);
        final int rand2 = random.nextInt(config.bezierXRand);
        // Y grows downward, so startYAbs sits startY pixels above the view's bottom edge. The path
        // climbs by subtracting length from it.
        final int startYAbs = view.getHeight() - config.startY;
        // Example: with height 1000, startY 100, idx 2, length 300, layer 1, a lengthRand draw of
        // 20 and bezierFactor 5, the values are startYAbs 900, lengthFix 330, length 350 and
        // controlYLength 70. That puts the midpoint at y 725 and the end at y 550.
        final int lengthFix = idx.intValue() * 15 + config.length * layer;
        final int length = lengthFix + random.nextInt(config.lengthRand);
        final int controlYLength = length / config.bezierFactor;

        final int startX = config.startX;
        final int startY = startYAbs;
        final int control1X = config.bezierBase + rand1;
        final int control11Y = startYAbs - length / 2 + controlYLength;
        final int control12Y = startYAbs - length / 2 - controlYLength;
        final int control2X = config.bezierBase + rand2;
        final int control21Y = startYAbs - length + controlYLength;
        final int endX = control2X;
        final int endY = startYAbs - length;

        Path path = new Path();
        path.moveTo(startX, startY);
        // The first segment rises from the start to the midpoint at control1X. The second
        // continues to endX, which equals control2X, at the top.
        path.cubicTo(startX, startY - controlYLength,
                control1X, control11Y,
                control1X, startYAbs - length / 2);


        // Same point the first segment ended on, so the path stays one continuous contour.
        path.lineTo(control1X, startYAbs - length / 2);
        path.cubicTo(control1X, control12Y,
                control2X, control21Y,
                endX, endY);
        return path;
    }
}
