package net.milalio.milalio.widget.actionsheet;

/**
 * One row of an action sheet: its text, whether it is shown, and what a tap does.
 */
public class ActionSheetItem {

    public String text;
    public boolean visible = true;
    public ActionSheetClickListener listener;

    public ActionSheetItem(String text, ActionSheetClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
