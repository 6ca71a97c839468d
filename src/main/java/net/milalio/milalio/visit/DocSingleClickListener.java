package net.milalio.milalio.visit;

/**
 * A new-help push arrived (event 206): the appraise tab gets its red point.
 */
class DocSingleClickListener implements Runnable {

    private final MyHelpListActivity activity;

    DocSingleClickListener(MyHelpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.hasDestroyed()) {
            activity.showBadge();
        }
    }
}
