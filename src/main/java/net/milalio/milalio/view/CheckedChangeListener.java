package net.milalio.milalio.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A weekday box of VisitDayView: a change the user makes by touch uploads the free days at once;
 * boxes checked from code (setStatus) send nothing.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final VisitDayView dayView;
    private final CheckBox checkBox;

    CheckedChangeListener(VisitDayView dayView, CheckBox checkBox) {
        this.dayView = dayView;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkBox.isPressed()) {
            dayView.doUploadFreeDay();
        }
    }
}
