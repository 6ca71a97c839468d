/*
 * Holds an article taken from a link: its source url, a hash, the title, the thumbnail and whether
 * it was already published. Url, hash and title have getters and setters.
 */
package net.milalio.milalio.entity;

/**
 * An article repasted from a link: its title, thumbnail and whether it was published already.
 */
public class RepasteInfoEntity extends DataEntity {
    private String url;
    private String hash;
    private String title;
    private String thumbnail;
    private boolean isPublised;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns the flag as it stands. The thumbnail and this flag have no setter in this class, so
     * outside code can only read them.
     */
    public boolean isPublised() {
        return isPublised;
    }
}
