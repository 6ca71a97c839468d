package net.milalio.milalio.common.track;

/**
 * so we can get page name by this interface.
 */
public interface PageNameHolder {

    /**
     * get the name of the page.
     * @return the page name.
     */
    String getPageName();
}
