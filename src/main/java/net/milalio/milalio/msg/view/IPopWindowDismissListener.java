/*
 * Callback that lets a popup's content view close its window.
 */
package net.milalio.milalio.msg.view;

public interface IPopWindowDismissListener {
    void dismissPopWindow();
}
