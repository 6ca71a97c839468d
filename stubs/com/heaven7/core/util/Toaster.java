// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts. */
public class Toaster {

    public Toaster(Context context) {
    }

    public static void show(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
