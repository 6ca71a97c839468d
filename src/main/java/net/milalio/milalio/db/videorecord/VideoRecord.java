/*
 * Holds one video_record row for VideoRecordDBManager: a user's last playback of one video.
 */
package net.milalio.milalio.db.videorecord;

/**
 * Where the user stopped watching a video (curr_position, ms; -1 none yet) and when; deleteAt marks a record the user removed.
 */
public class VideoRecord {
    /**
     * Together with userId forms the table's primary key, so each user has at most one record per
     * video.
     */
    private Long vid;
    private String userId;
    private String video_name;
    private String cover_url;
    private Long curr_position;
    /**
     * Sort key: the manager returns records by it, largest first.
     */
    private Long play_date;
    /**
     * Null for a visible record; getAll skips every row where it is set.
     */
    private Long deleteAt;

    public Long getVid() {
        return vid;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public Long getCurr_position() {
        return curr_position;
    }

    public void setCurr_position(Long curr_position) {
        this.curr_position = curr_position;
    }

    public Long getPlay_date() {
        return play_date;
    }

    public void setPlay_date(Long play_date) {
        this.play_date = play_date;
    }

    public Long getDeleteAt() {
        return deleteAt;
    }

    public void setDeleteAt(Long deleteAt) {
        this.deleteAt = deleteAt;
    }

}
