package net.milalio.milalio.common.download;

/**
 * A downloader the video cache queue can start, pause and ask about, one url at a time.
 */
public interface CacheDownloader {

    void enqueue(String url, String path, Object... data);

    void pause(String url);

    boolean isDownloading(String url, String path);
}
