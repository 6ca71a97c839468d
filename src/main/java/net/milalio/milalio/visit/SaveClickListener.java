package net.milalio.milalio.visit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.milalio.milalio.entity.PatientEntity;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Save: a fully filled patient goes back to the caller (keyed by PatientEntity's class name);
 * otherwise the missing field is named.
 */
class SaveClickListener implements View.OnClickListener {

    private final EditePatientInfoActivity activity;

    SaveClickListener(EditePatientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String missing = activity.editView.infomationNotFilledStr();
        if (!TextUtils.isEmpty(missing)) {
            ToastUtils.show(activity, missing);
            return;
        }
        PatientEntity patient = activity.editView.getPatientEntityFromView();
        patient.setId(activity.patientIndex);
        Intent data = new Intent();
        data.putExtra(PatientEntity.class.getName(), patient);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
