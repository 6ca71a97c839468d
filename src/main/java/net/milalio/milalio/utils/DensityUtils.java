/*
 * Converts between sp, dp and pixels using the display metrics of the application's resources,
 * rounding to the nearest int by adding 0.5 before truncating.
 */
package net.milalio.milalio.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import net.milalio.milalio.app.MilalioApp;

public class DensityUtils {
    /**
     * Read once when the class loads, so the application object must exist before any method here
     * is first called.
     */
    private static final Resources resources = MilalioApp.getApplication().getResources();

    /**
     * sp转成px
     */
    public static int spToPx(float sp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int px = (int) (sp * displayMetrics.scaledDensity + 0.5f);
        return px;
    }

    /**
     * px转成sp
     */
    public static int pxToSp(int px) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int sp = (int) (px / displayMetrics.scaledDensity + 0.5f);
        return sp;
    }

    /**
     * dp转成px
     */
    public static int dpToPx(double dp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28 px.
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }

    /**
     * px转成dp
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density + 0.5f);
        return dp;
    }
}
