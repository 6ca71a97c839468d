package net.milalio.milalio.businese.home.extra;

/**
 * a provider to provide action
 */
interface ActionProvider {
    /**
     * get the action code
     * @return  the action code
     */
    String getAction();
}
