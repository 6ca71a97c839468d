package net.milalio.milalio.login;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.HospitalEntity;

/**
 * A hospital picked from the search list becomes the form's hospital, and the form is shown again.
 */
class HospitalItemClickListener implements AdapterView.OnItemClickListener {

    private final CertifyUserIdentityStep1Activity activity;

    HospitalItemClickListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof HospitalEntity)) {
            return;
        }
        HospitalEntity hospital = (HospitalEntity) item;
        activity.hospitalEdit.setText(hospital.getHospitalName());
        activity.hospitalEdit.setSelection(activity.hospitalEdit.getText().length());
        // Set after the text, whose watcher clears the id of a typed hospital.
        activity.hospitalId = hospital.getId();
        HospitalViews.showForm(activity);
    }
}
