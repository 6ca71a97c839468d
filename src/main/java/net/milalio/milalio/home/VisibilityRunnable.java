package net.milalio.milalio.home;

/**
 * Applies a visibility change of the dynamic page after its delay: the banner scrolls only while
 * the page is shown.
 */
class VisibilityRunnable implements Runnable {

    private final HomeDynamicFragment fragment;
    private final boolean visible;

    VisibilityRunnable(HomeDynamicFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        fragment.setBannerScrolling(visible);
    }
}
