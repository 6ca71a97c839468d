package net.milalio.milalio.view;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * DownView's default state listener: tells every view of the same item the new down state and count
 * (DOWN or DOWNCANCEL), so the paired views follow it.
 */
class DownViewStateChangeListener implements MannerView.StateChangeListener {

    private final DownView downView;

    DownViewStateChangeListener(DownView downView) {
        this.downView = downView;
    }

    @Override
    public void increase() {
        if (downView.mType == null) {
            return;
        }
        CountEventEntity entity = new CountEventEntity(downView.mDataId, downView.mData, downView.mType);
        int what = downView.isChecked() ? EventMsg.DOWN : EventMsg.DOWNCANCEL;
        EventBus.getDefault().postSticky(new EventMsg<CountEventEntity>(what, entity));
    }
}
