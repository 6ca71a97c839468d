/*
 * Reports download progress: bytes so far, a progress value and completion.
 */
package net.milalio.milalio.common.listener;

public interface ProgressListener {
    /**
     * 下载进度回调
     */
    void onProgress(long downloadSize, int progress, boolean isComplete);
}
