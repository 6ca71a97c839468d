package net.milalio.milalio.view;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * UpView's default state listener: tells every view of the same item the new up state and count
 * (UP or UPCANCEL), so the paired views follow it.
 */
class UpStateChangeListener implements MannerView.StateChangeListener {

    private final UpView upView;

    UpStateChangeListener(UpView upView) {
        this.upView = upView;
    }

    @Override
    public void increase() {
        if (upView.mType == null) {
            return;
        }
        CountEventEntity entity = new CountEventEntity(upView.mDataId, upView.mData, upView.mType);
        int what = upView.isChecked() ? EventMsg.UP : EventMsg.UPCANCEL;
        EventBus.getDefault().postSticky(new EventMsg<CountEventEntity>(what, entity));
    }
}
