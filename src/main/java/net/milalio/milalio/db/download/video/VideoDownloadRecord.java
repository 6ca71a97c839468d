/*
 * Carries one video_download row between VideoDownloadManager and its callers; every field is
 * boxed so a missing value can be null, and the manager stores such a null as SQL NULL.
 */
package net.milalio.milalio.db.download.video;

/**
 * A video the user downloads (or downloaded) for watching offline. state: 0 downloading, 1 done, 2 paused, 3 waiting, 4 stopped.
 */
public class VideoDownloadRecord {
    /**
     * Text id of the video; find(int) matches it through the int's decimal string.
     */
    private String id;
    private String userId;
    private String title;
    /**
     * The table's primary key: saving another record with the same url replaces the old row.
     */
    private String url;
    private String originalUrl;
    private String save_path;
    private String thumb_url;
    private Integer state;
    /**
     * Copied into alreadySize by updateDownloadDone when the download finishes.
     */
    private Integer totalSize;
    /**
     * Set by update(url, size) while downloading; equals totalSize once the download is marked
     * done.
     */
    private Integer alreadySize;
    /**
     * Sort key of every manager query, oldest first.
     */
    private Long createTime;
    /**
     * Set to System.currentTimeMillis() by the manager's progress, state and done updates.
     */
    private Long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getSave_path() {
        return save_path;
    }

    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public Integer getAlreadySize() {
        return alreadySize;
    }

    public void setAlreadySize(Integer alreadySize) {
        this.alreadySize = alreadySize;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
