package net.milalio.milalio.widget.actionsheet;

/**
 * Told which row of an action sheet was tapped.
 */
public interface ActionSheetClickListener {
    void onClick(int position);
}
