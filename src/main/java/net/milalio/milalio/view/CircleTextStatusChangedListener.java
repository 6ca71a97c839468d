package net.milalio.milalio.view;

import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.widget.CollapsibleTextView;

/**
 * Keeps a circle post's text state (collapsed or expanded) on the post, so a recycled row shows it
 * the same way.
 */
class CircleTextStatusChangedListener implements CollapsibleTextView.OnTextStatusChangedListener {

    private final DoctorCircleView circleView;
    private final DoctorCircleItemEntity data;

    CircleTextStatusChangedListener(DoctorCircleView circleView, DoctorCircleItemEntity data) {
        this.circleView = circleView;
        this.data = data;
    }

    @Override
    public void onStatusChanged(int status) {
        data.setContentStatus(status);
    }
}
