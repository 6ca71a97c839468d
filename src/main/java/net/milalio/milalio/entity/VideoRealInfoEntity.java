package net.milalio.milalio.entity;

/**
 * Where a video file is really downloaded from.
 */
public class VideoRealInfoEntity extends DataEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
