package net.milalio.milalio.entity;

/**
 * The welcome image shown on start.
 */
public class WelcomeEntity extends DataEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
