package net.milalio.milalio.home;

/**
 * The news page's deferred first load: news list and channels.
 */
class DelayedChannelRunnable implements Runnable {

    private final HomeNewsFragment fragment;

    DelayedChannelRunnable(HomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.loadNews();
        }
    }
}
