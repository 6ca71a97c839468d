/*
 * A list adapter that keeps a CountChangeManager registered while it is attached to a RecyclerView
 * and holds its exposure trigger weakly. Subclasses reach the manager through the protected field.
 */
package net.milalio.milalio.businese.home.extra;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.milalio.milalio.businese.home.adapter.ExposureAdapter;
import net.milalio.milalio.common.track.exposure.ExposureTrigger;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;

/**
 * 附带埋点及更新能力的Adapter
 */
public abstract class TrackedCountAdapter<T extends CountChangeManager.CountableItem>
        extends ExposureAdapter<T> implements WeakListenerList.WeakListener, ExposureTriggerHolder {

    private WeakReference<ExposureTrigger> trackerRef;
    protected CountChangeManager<T> countManager;

    public TrackedCountAdapter(int itemLayout, String exposureKey, List<T> list) {
        super(itemLayout, exposureKey, list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The manager is created on the first attach and reused, so a detach followed by a
        // re-attach registers the same instance again.
        if (countManager == null) {
            countManager = new CountChangeManager<>(getAdapterManager());
        }
        countManager.register();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (countManager != null) {
            countManager.unregister();
        }
    }

    @Override
    public ExposureTrigger getTrigger() {
        return trackerRef != null ? trackerRef.get() : null;
    }

    @Override
    public void setTrigger(ExposureTrigger trigger) {
        // Only a weak reference is kept, so getTrigger gives null once the trigger is collected,
        // or if none was ever set.
        trackerRef = new WeakReference<>(trigger);
    }


}
