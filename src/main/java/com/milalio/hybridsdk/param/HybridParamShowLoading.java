/*
 * Carries a loading-indicator request's action and type as plain strings; the constants list the
 * show/hide and normal/progress values, which nothing here enforces.
 */
package com.milalio.hybridsdk.param;

public class HybridParamShowLoading extends HybridParam {
    /**
     * actions
     */
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_HIDE = "hide";

    /**
     * types
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_PROGRESS = "progress";

    /**
     * params
     */
    public String action;
    public String type;
}
