/*
 * Shared thread pool for background work, sized from the CPU core count read from sysfs. Small
 * queued bursts run on the core threads. Extra threads up to the maximum start only once the
 * 128-slot queue is full. When every thread is busy and the queue is full, the submitting thread
 * runs the task itself. Threads above the core size exit after one idle second.
 */
package net.milalio.milalio.network;

import android.os.Build;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncExecutor {

    /**
     * Filter to only list the devices we care about
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (!path.startsWith("cpu"))
                return false;

            for (int i = 3; i < path.length(); i++) {
                if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * Static fields initialize in text order, so cpuDirFilter above must come first; a null filter
     * would make listFiles return every entry in the directory.
     */
    private final static int CPU_COUNT = countCpuCores();
    /**
     * With 4 cores the pool keeps 5 core threads and can grow to 9; a count of 0 gives a core size
     * of 1 and a maximum of 1.
     */
    private final static int CORE_POOL_SIZE = CPU_COUNT + 1;
    private final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<>(128);
    private final static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Names run "eventAsyncAndBackground #1", "#2" and so on, counted across the whole
            // pool.
            return new Thread(runnable, "eventAsyncAndBackground" + " #" + threadNumber.getAndIncrement());
        }
    };
    private final static RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.CallerRunsPolicy();

    public static ExecutorService executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1,
            TimeUnit.SECONDS, poolQueue, threadFactory, rejectedHandler);

    /**
     * Calculate how many cores are available.
     *
     * @return the number of cores.
     */
    public static int countCpuCores() {
        int cores;
        // API level 10 and below are counted as one core without reading sysfs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            cores = 1;
        } else {
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(cpuDirFilter);
                cores = files.length;
            } catch (SecurityException | NullPointerException ignored) {
                // listFiles returns null when the directory cannot be listed, so the
                // NullPointerException lands here and the count falls back to 0.
                cores = 0;
            }
        }
        return cores;
    }

}
