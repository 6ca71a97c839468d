// Stand-in for BlurDialogFragment (fr.tvbarthel.lib.blurdialogfragment), which no registry serves.
package fr.tvbarthel.lib.blurdialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A dialog fragment that, while it is shown, covers its activity with a blurred picture of the
 * activity's screen.
 */
public class SupportBlurDialogFragment extends DialogFragment {
    /** The screen is shrunk by this factor before blurring, which also widens the blur. */
    private static final int DOWN_SCALE = 4;
    private ImageView blurView;

    /** Blur radius in screen pixels. */
    protected int getBlurRadius() {
        return 8;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (blurView == null && getActivity() != null) {
            ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            int width = decor.getWidth() / DOWN_SCALE;
            int height = decor.getHeight() / DOWN_SCALE;
            if (width > 0 && height > 0) {
                Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shot);
                canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
                decor.draw(canvas);
                blur(shot, Math.max(1, getBlurRadius() / DOWN_SCALE));
                blurView = new ImageView(getActivity());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageBitmap(shot);
                decor.addView(blurView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (blurView != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
            blurView = null;
        }
        super.onDismiss(dialog);
    }

    /** Box blur: each pixel becomes the mean of its (2r+1) neighbours, across and then down. */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxPass(pixels, out, w, h, 1, w, radius);
        boxPass(out, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs `lines` lines of `length` pixels, where a step along a line moves `step` in the array. */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0;
                int from = Math.max(0, i - r);
                int to = Math.min(length - 1, i + r);
                for (int k = from; k <= to; k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = to - from + 1;
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
