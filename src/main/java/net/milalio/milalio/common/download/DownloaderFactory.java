/*
 * Hands out one shared instance of each downloader. The JVM initialises the holder class on first
 * use, so each instance is created lazily and only once. getVideoDownloader calls init on every
 * request, but init only acts the first time.
 */
package net.milalio.milalio.common.download;

import android.content.Context;

public final class DownloaderFactory {

    public static VideoDownloader getVideoDownloader(Context context) {
        DownloaderHolder.videoDownloader.init(context);
        return DownloaderHolder.videoDownloader;
    }

    public static DownloadCallbacks getBaseDownloader() {
        return DownloaderHolder.baseDownloader;
    }

    public static CompressedDownloader getCompressedDownloader() {
        return DownloaderHolder.compressedDownloader;
    }

    private static class DownloaderHolder {
        public static final VideoDownloader videoDownloader = new VideoDownloader();
        public static final DownloadCallbacks baseDownloader = new DownloadCallbacks();
        public static final CompressedDownloader compressedDownloader = new CompressedDownloader();
    }
}
