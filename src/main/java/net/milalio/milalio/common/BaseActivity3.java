package net.milalio.milalio.common;

import android.os.Build;

/**
 * The older base of screens with a title bar, set up in initActionBar.
 */
public class BaseActivity3 extends BaseActivity2 {

    /** Colours the system status bar (Android 5.0 and later). */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
