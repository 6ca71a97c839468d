/*
 * Holds a banner's name, image address and content as plain fields with getters and setters, and
 * takes the message and selection flag from DataEntity; nothing is checked on set.
 */
package net.milalio.milalio.entity;

/**
 * A banner: its image and what it opens (a url in content).
 */
public class BannerEntity extends DataEntity {
    private String name;
    private String imageUrl;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
