package net.milalio.milalio.entity;

/**
 * A compressed file to download (its url and the name to save it under).
 */
public class CompressedFileEntity {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CompressedFileEntity(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
