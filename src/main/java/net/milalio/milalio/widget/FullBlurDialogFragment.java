/*
 * A dialog fragment whose window fills the screen over a 70% black background. On devices with API
 * 31 or later it also blurs what lies behind. The style is set in onCreate, before the dialog
 * exists; the window is changed in onStart, once it does.
 */
package net.milalio.milalio.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that covers the whole screen over a darkened (and, where the system can, blurred)
 * view of the screen below.
 */
public class FullBlurDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the dialog is made, so it is set here and not in onStart.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment with no dialog has no window to change.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ARGB colour: alpha 0xB3 is about 70% opacity over black.
            window.setBackgroundDrawable(new ColorDrawable(0xB3000000));
            // setBlurBehindRadius exists only from API 31; the flag turns on the blur that the
            // radius sets.
            if (Build.VERSION.SDK_INT >= 31) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                window.getAttributes().setBlurBehindRadius(40);
            }
        }
    }
}
