package net.milalio.milalio.db.download.videokey;

/**
 * The key row of a downloaded video file, stored under the file path (VideoKeyManager).
 */
public class VideoKey {
    private String path;
    private String key;
    private String time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public VideoKey(String path, String key, String time) {
        this.path = path;
        this.key = key;
        this.time = time;
    }

}
