/*
 * Holds one playable quality: its URL, compared to detect a real quality change, its level, passed
 * on when a quality is chosen, and a key.
 */
package net.milalio.milalio.widget.mediaview.model;

public class VideoQuality {

    public  void setKey(String key) {
        this.key = key;
    }
    private String key;

    private String url;
    private int level;

    private boolean enabled = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
