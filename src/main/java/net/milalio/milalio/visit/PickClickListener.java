package net.milalio.milalio.visit;

import android.view.View;

import net.milalio.milalio.view.PatientEditView;

/**
 * The patient form's photos: the add tile picks more (result 13), a photo is shown large and the
 * photos kept replace the list (result 17).
 */
class PickClickListener implements PatientEditView.OnClickPickListener {

    private final EditePatientInfoActivity activity;

    PickClickListener(EditePatientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addPic(View view, int position) {
        NavUtils.openSinglePhotoSelector(activity, PatientEditView.SELECT_PIC_EXTRA_NUM - position, 13);
    }

    @Override
    public void showBigPic(View view, int position) {
        NavUtils.openPhotoPreview(activity, activity.editView.getPatientPicList(), position, 17);
    }
}
