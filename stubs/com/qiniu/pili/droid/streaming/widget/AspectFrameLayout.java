// Stand-in for PLDroidMediaStreaming's AspectFrameLayout: the frame around the camera preview.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The show mode is only stored; children are laid out as in a plain FrameLayout, with no aspect
 * fitting.
 */
public class AspectFrameLayout extends FrameLayout {

    private SHOW_MODE showMode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        showMode = mode;
        requestLayout();
    }

    public SHOW_MODE getShowMode() {
        return showMode;
    }

    public enum SHOW_MODE {
        REAL,
        FULL
    }
}
