/*
 * Runs the first news detail load later, and skips it if the fragment's activity has been
 * destroyed by the time it runs.
 */
package net.milalio.milalio.detail;

/**
 * The news detail's deferred first load.
 */
class DelayedLoadRunnable implements Runnable {

    private final NewsDetailFragment fragment;

    DelayedLoadRunnable(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActDestroyed()) {
            fragment.loadNewsDetail();
        }
    }
}
