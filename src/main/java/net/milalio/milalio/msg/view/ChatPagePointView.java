/*
 * A small image view that plays a touch animation centred on a screen point and then turns itself
 * invisible. show positions the view, starts the frame animation and posts a hide runnable on a
 * handler for the animation's total length. Each constructor calls show with isHidden true, which
 * runs the animation once without forcing the view visible.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;

public class ChatPagePointView extends ImageView {


    /**
     * Half the side of the square the view is laid out in, so the view is 66 dp square.
     */
    private int offset = DensityUtils.dpToPx(33.0F);
    private int statusBarHeight;

    public ChatPagePointView(Context context) {
        super(context);

        show(444, 333, true);
    }



    public ChatPagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(444, 333, true);
    }

    public ChatPagePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        show(444, 333, true);
    }

    /**
     * Touch coordinates are taken to include the status bar, so its height is subtracted before
     * centring. The height is fetched once and cached, and a cached 0 means it has not been
     * fetched yet. For example, with a 60 px status bar and a 99 px offset, a touch at (444, 333)
     * lays the view out at (345, 174, 543, 372).
     */
    private void moveViewToTouchPosition(int touchX, int touchY) {
        if (statusBarHeight == 0)
            statusBarHeight = ScreenUtils.getStatusBarHeight((BaseActivity) getContext());
        touchY = touchY - statusBarHeight;
        this.layout(touchX - offset, touchY - offset,
                touchX + offset, touchY + offset);
    }

    public void show(int touchX, int touchY) {
        show(touchX, touchY, false);
    }

    public void show(int touchX, int touchY, Boolean isHidden) {
        if (!isHidden) {

            this.setVisibility(VISIBLE);
        }
        moveViewToTouchPosition(touchX, touchY);
        setBackgroundResource(R.drawable.msg_chat_page_touch_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) this.getBackground();
        animationDrawable.start();
        // The total frame time is summed only once and then reused. For example, five frames of 60
        // ms give 300 ms.
        if (duration == 0) {
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
        }

        // Removing the pending hide first means a repeated show restarts the timer, so the view is
        // not hidden partway through the new animation.
        handler.removeCallbacks(animFinishTimeRunable);
        handler.postDelayed(animFinishTimeRunable, duration);
    }

    /**
     * These fields are initialised before any constructor body runs, so they are ready when the
     * constructors call show.
     */
    private int duration;
    Handler handler = new Handler();
    Runnable animFinishTimeRunable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };
}
