package net.milalio.milalio.widget.dialog;

import android.view.View;

/**
 * One row of a bottom menu: its text, what a tap does, and whether it can be tapped.
 */
public class DialogItem {

    public String text;
    public View.OnClickListener listener;
    public boolean enabled;

    public DialogItem(String text, View.OnClickListener listener, boolean enabled) {
        this.text = text;
        this.listener = listener;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
