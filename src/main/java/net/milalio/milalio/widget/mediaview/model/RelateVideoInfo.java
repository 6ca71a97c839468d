/*
 * Holds a related video's numeric id, used to match the selected row and to request playback, and
 * the title shown in the list.
 */
package net.milalio.milalio.widget.mediaview.model;

public class RelateVideoInfo {
    private int videoId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
