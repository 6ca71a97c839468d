package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.R;

/**
 * PatientEditView's sex choice: the tapped box shows its check mark and the other one hides it
 * (getSex reads the marks).
 */
class PatientSexClickListener implements View.OnClickListener {

    private final PatientEditView editView;

    PatientSexClickListener(PatientEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        boolean female = v.getId() == R.id.fl_female;
        editView.mIvFemaleChoosed.setVisibility(female ? View.VISIBLE : View.GONE);
        editView.mIvMaleChoosed.setVisibility(female ? View.GONE : View.VISIBLE);
    }
}
