/*
 * Wires exposure tracking onto a RecyclerView. bindExposure makes one ExposureScrollListener that
 * gets scroll events, attach-state changes and serves as the holder's trigger. postExposeCheck
 * later runs that trigger once the list has stayed idle.
 */
package net.milalio.milalio.common.track.exposure;

import android.support.v7.widget.RecyclerView;

import com.heaven7.core.util.Logger;

import net.milalio.milalio.businese.home.extra.AttachListenable;

import java.lang.ref.WeakReference;

public class ExposureHelper {

    /**
     * Runs the check 2000 ms later, and only if the list is not scrolling at that moment. A check
     * posted while scrolling is dropped, not retried.
     */
    public static void postExposeCheck(RecyclerView recyclerView, ExposureTriggerHolder ec, String key) {
        recyclerView.postDelayed(new ExposeRunnable(recyclerView, ec, key), 2000);
    }

    /**
     * bind exposure event for RecyclerView .
     * @param rv The RecyclerView.
     * @param attachListenable The AttachListenable.
     * @param ec The exposure checker IExposureChecker
     * @param callback The callback ExposureCallback.
     *
     * @see AttachListenable
     * @see ExposureScrollListener.ExposureCallback
     */
    public static void bindExposure(RecyclerView rv, AttachListenable attachListenable, ExposureTriggerHolder ec,
                                    ExposureScrollListener.ExposureCallback callback){
        //add on ScrollListener
        ExposureScrollListener listener = new ExposureScrollListener(rv, callback);
        // The same listener object is registered in three places, as scroll listener, attach
        // listener and trigger, so all three share its state.
        rv.addOnScrollListener(listener);
        //notify attach state
        attachListenable.addListener(listener);
        if(ec != null){
            // A null holder is allowed. Then no trigger is set, and postExposeCheck calls made
            // with that holder find nothing to run.
            ec.setTrigger(listener);
        }
    }
    public static void bindExposureDefault(RecyclerView rv, AttachListenable attachListenable, ExposureTriggerHolder ec){
        bindExposure(rv, attachListenable,ec,new ExposureScrollListener.DefaultExposureCallback());
    }

    /**
     * Holds the view and holder only weakly, so a pending check does not keep them alive. If
     * either has been collected by run time, the check does nothing.
     */
    private static final class ExposeRunnable implements Runnable {
        private final WeakReference<RecyclerView> viewRef;
        private final WeakReference<ExposureTriggerHolder> trackerRef;
        private final String key;

        public ExposeRunnable(RecyclerView mRecyclerView, ExposureTriggerHolder ec, String key) {
            this.viewRef = new WeakReference<>(mRecyclerView);
            this.trackerRef =  new WeakReference<>(ec);
            this.key = key;
        }

        @Override
        public void run() {
            final RecyclerView rv = viewRef.get();
            // Exposure is checked only when the scroll state is idle at run time.
            if (rv != null && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                final ExposureTriggerHolder ectk = trackerRef.get();
                if (ectk != null) {
                    final ExposureTrigger checker = ectk.getTrigger();
                    if (checker == null) {
                        Logger.w("ExposureHelper", "ExposeRunnable_run", "IExposureChecker == null , supplier = " + ectk);
                    } else {
                        checker.exposeView(rv, key);
                    }
                }
            }
        }
    }
}
