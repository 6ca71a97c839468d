/*
 * Keeps one process-wide FIFO of video download records and feeds its head to one of two
 * downloaders, VideoDownloader or CacheDownloader. Callers add records at the tail or move one to
 * the front, then call a start method, which acts only on the head record. Before the head starts,
 * its declared total size is checked against free storage. If it does not fit, the head is
 * dropped, every other queued record is paused and given state 3, the queue is emptied, and the
 * registered listener is told which URL was removed.
 */
package net.milalio.milalio.businese.mine.adapter;

import java.util.LinkedList;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.video.helper.VideoDownloader;
import net.milalio.milalio.common.download.CacheDownloader;
import net.milalio.milalio.db.download.video.VideoDownloadManager;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.utils.CacheUtils;
import net.milalio.milalio.utils.ToastUtils;

public class VideoDownloadQueue {

    /**
     * The head is the only record the start methods look at; the rest wait in insertion order.
     */
    private LinkedList<VideoDownloadRecord> queue;
    private DownloadListener listener;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees there is only one.
     */
    private static final class InstanceHolder {

        private static final VideoDownloadQueue instance = new VideoDownloadQueue();
    }

    public static VideoDownloadQueue getInstance() {
        return InstanceHolder.instance;
    }

    private VideoDownloadQueue() {
        queue = new LinkedList<>();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int size() {
        return queue.size();
    }

    /**
     * Moves record to the front. The current head, whichever record it is, is set to state 4
     * first, and any existing copy of record, found by equals, is removed so it is not queued
     * twice. Example: [A,B,C] with prioritize(C) gives A state 4 and the queue [C,A,B]. On an
     * empty queue record is simply added.
     */
    public void prioritize(VideoDownloadRecord record) {
        if (!queue.isEmpty()) {
            VideoDownloadRecord item = queue.getFirst();
            if (item != null) {
                item.setState(4);
            }
            queue.remove(record);
        }
        queue.addFirst(record);
    }

    public void enqueue(VideoDownloadRecord record) {
        queue.add(record);
    }

    /**
     * Appends at the tail but starts the head, which is this record only when the queue was empty.
     */
    public void enqueueAndStartVideo(VideoDownloader downloader, VideoDownloadRecord record) {
        queue.add(record);
        startVideoTask(downloader, record.getSave_path());
    }

    public void enqueueAndStartCache(CacheDownloader downloader, VideoDownloadRecord record) {
        queue.add(record);
        startCacheTask(downloader, record.getSave_path());
    }

    public void dequeue() {
        if (!queue.isEmpty()) {
            queue.removeFirst();
        }
    }

    public VideoDownloadRecord peek() {
        if (queue.isEmpty()) {
            return null;
        }
        return queue.getFirst();
    }

    /**
     * Does nothing on an empty queue. The head is set to state 0 before the running check, so even
     * a head that is already running gets that state.
     */
    public void startVideoTask(VideoDownloader downloader, String dirPath) {
        VideoDownloadRecord record = peek();
        if (record == null) {
            return;
        }
        record.setState(0);
        // Start the head record unless it is already running; if storage is short, stop the whole queue
        if (!downloader.isDownloading(record.getUrl(), dirPath)) {
            // A missing size is treated as 0 bytes needed.
            Integer totalSize = record.getTotalSize();
            if (totalSize == null) {
                totalSize = 0;
            }
            long storage = CacheUtils.getAvailableStorageSize();
            // The int size is widened to long for the comparison. Example: queue [A,B,C] where A
            // needs more than is free. A is removed first so setAllVideoStates does not sweep it
            // up, B and C are paused, set to state 3 and cleared, and A alone gets state 2.
            if (totalSize > storage) {
                dequeue();
                setAllVideoStates(downloader, 3);
                downloader.updateState(record.getUrl(), 2);
                if (listener != null) {
                    listener.onRecordRemoved(record.getUrl());
                }
                ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.mine_video_cache_memory_not_enough));
            } else {
                downloader.enqueue(record.getUrl(), record);
            }
        }
    }

    /**
     * Same flow as startVideoTask, but state changes go through VideoDownloadManager and the
     * record's save path is passed to the cache downloader.
     */
    public void startCacheTask(CacheDownloader downloader, String dirPath) {
        VideoDownloadRecord record = peek();
        if (record == null) {
            return;
        }
        record.setState(0);
        // Start the head record unless it is already running; if storage is short, stop the whole queue
        if (!downloader.isDownloading(record.getUrl(), dirPath)) {
            Integer totalSize = record.getTotalSize();
            if (totalSize == null) {
                totalSize = 0;
            }
            long storage = CacheUtils.getAvailableStorageSize();
            if (totalSize > storage) {
                dequeue();
                setAllCacheStates(downloader, 3);
                VideoDownloadManager.getInstance().updateDownloadState(record.getUrl(), 2);
                if (listener != null) {
                    listener.onRecordRemoved(record.getUrl());
                }
                ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.mine_video_cache_memory_not_enough));
            } else {
                downloader.enqueue(record.getUrl(), record.getSave_path(), record);
            }
        }
    }

    /**
     * Pauses and restates every queued record, then empties the queue; the start methods call it
     * when storage runs short.
     */
    public void setAllVideoStates(VideoDownloader downloader, int newState) {
        for (VideoDownloadRecord record : queue) {
            downloader.pause(record.getUrl());
            downloader.updateState(record.getUrl(), newState);
        }
        queue.clear();
    }

    public void setAllCacheStates(CacheDownloader downloader, int newState) {
        for (VideoDownloadRecord record : queue) {
            downloader.pause(record.getUrl());
            VideoDownloadManager.getInstance().updateDownloadState(record.getUrl(), newState);
        }
        queue.clear();
    }

    /**
     * Lets one UI observer learn the URL of a record dropped for lack of storage; setListener
     * replaces any earlier listener.
     */
    public interface DownloadListener {

        public void onRecordRemoved(String url);
    }
}
