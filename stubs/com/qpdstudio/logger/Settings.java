// Stand-in for the qpdstudio logger (com.qpdstudio.logger), which no registry here serves; it logs through android.util.Log.
package com.qpdstudio.logger;

/** How {@link Logger} writes: whether at all, and whether with the thread name and the calling line. */
public class Settings {

    boolean showLog = true;
    boolean showThreadInfo;
    boolean showMethodLink;

    public Settings setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public Settings setShowThreadInfo(boolean showThreadInfo) {
        this.showThreadInfo = showThreadInfo;
        return this;
    }

    public Settings setShowMethodLink(boolean showMethodLink) {
        this.showMethodLink = showMethodLink;
        return this;
    }
}
