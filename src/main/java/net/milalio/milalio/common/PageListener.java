/*
 * Declares a single callback that receives a page name string.
 */
package net.milalio.milalio.common;

public interface PageListener {

    void onPageLeave(String page);

}
