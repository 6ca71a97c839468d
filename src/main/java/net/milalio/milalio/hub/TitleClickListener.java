package net.milalio.milalio.hub;

import android.view.View;

/**
 * Title of the doctor circle: back to the top of the list.
 */
class TitleClickListener implements View.OnClickListener {

    private final DoctorCircleActivity activity;

    TitleClickListener(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshView.getListView().setSelection(0);
    }
}
