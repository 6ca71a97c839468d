/*
 * Holds a login request's two med_ fields. The activity answers any such event by opening the
 * login screen.
 */
package com.milalio.hybridsdk.param;

/**
 * Hybrid登录
 */
public class HybridParamLog extends HybridParamCallback {
    private String med_project;
    private String med_channel;

    public String getMed_project() {
        return med_project;
    }

    public String getMed_channel() {
        return med_channel;
    }
}
