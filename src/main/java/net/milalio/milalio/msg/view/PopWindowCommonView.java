/*
 * Base for pop-up content views, letting a caller hand each one a dismiss callback.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.widget.LinearLayout;

public abstract  class PopWindowCommonView extends LinearLayout{

    public PopWindowCommonView(Context context) {
        super(context);

    }

    public abstract void setDismissWindowListener(IPopWindowDismissListener iPopWindowDismissListener);
}
