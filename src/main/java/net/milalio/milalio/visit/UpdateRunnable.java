package net.milalio.milalio.visit;

/**
 * A help changed status (events 703, 611): the counts, and for a doctor the list, load again.
 */
class UpdateRunnable implements Runnable {

    private final DocHomeFragment fragment;

    UpdateRunnable(DocHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActDestroyed()) {
            return;
        }
        if (fragment.pagedLoader != null) {
            fragment.pagedLoader.reload();
        } else {
            fragment.loadVisitCount(false);
        }
    }
}
