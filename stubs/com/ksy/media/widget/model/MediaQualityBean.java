// Stand-in for the KSY player widget's MediaQualityBean: one quality (clarity) of a video and its address.
package com.ksy.media.widget.model;

public class MediaQualityBean {

    private int qualityCode;
    private String qualityName;
    private String url;

    public int getQualityCode() {
        return qualityCode;
    }

    public void setQualityCode(int qualityCode) {
        this.qualityCode = qualityCode;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
