package net.milalio.milalio.common.download;

/**
 * A downloader whose events reach the callbacks added to it.
 */
public interface DownloadEngine extends CacheDownloader {

    void addCallback(DownloadEventHub.DownloadCallback callback);

    void removeCallback(DownloadEventHub.DownloadCallback callback);

    void start(String url, String path, Object... data);

    void pauseAll();
}
