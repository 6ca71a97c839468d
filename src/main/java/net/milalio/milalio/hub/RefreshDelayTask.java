package net.milalio.milalio.hub;

/**
 * Delayed reload of the doctor circle's first page.
 */
class RefreshDelayTask implements Runnable {

    private final DoctorCircleActivity activity;

    RefreshDelayTask(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.hasDestroyed()) {
            activity.request.refresh(false);
        }
    }
}
