/*
 * Request parameters with a url, callback name, JSON params and a method that defaults to GET.
 */
package com.milalio.hybridsdk.param;

import com.google.gson.JsonObject;

/**
 * Hybrid请求
 */

public class HybridParamAjax extends HybridParam {
    public String url;
    public String callback;
    public ACTION tagname = ACTION.GET;
    public JsonObject param;

    public enum ACTION {
        GET("get"),
        POST("post");
        public String mValue;

        ACTION(String value) {
            mValue = value;
        }

        /**
         * Compares abbr case-sensitively with each constant's value, so "post" gives POST, while
         * "POST", null or any unknown text falls back to GET.
         */
        public static ACTION findByAbbr(String abbr) {
            for (ACTION action : values()) {
                if (action.mValue.equals(abbr)) {
                    return action;
                }
            }
            return GET;
        }
    }
}
