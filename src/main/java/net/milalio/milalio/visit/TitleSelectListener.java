/*
 * Fills a bottom dialog's picker with the ages 1 to 120 and writes the choice back into a patient
 * form. Picker index and age differ by one in both directions: age 35 selects index 34, and
 * picking index 34 writes 35.
 */
package net.milalio.milalio.visit;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PatientEditView;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * Fills the bottom picker with the ages 1 to 120; OK writes the chosen age into the patient form.
 */
class TitleSelectListener implements BottomDialogFragment.OnViewCreatedListener {

    private static final int MAX_AGE = 120;

    private final PatientEditView editView;
    private final BottomDialogFragment dialog;

    /**
     * Form for the edit screen; it uses that screen's form view.
     */
    TitleSelectListener(EditePatientInfoActivity activity, BottomDialogFragment dialog) {
        this(activity.editView, dialog);
    }

    TitleSelectListener(PatientEditView editView, BottomDialogFragment dialog) {
        this.editView = editView;
        this.dialog = dialog;
    }

    @Override
    public void onViewCreated(View view) {
        final CumstomPicker picker = (CumstomPicker) view.findViewById(R.id.cumstomPicker);
        List<String> ages = new ArrayList<>(MAX_AGE);
        for (int age = 1; age <= MAX_AGE; age++) {
            ages.add(String.valueOf(age));
        }
        picker.setItems(ages);
        // An age of 0 or less leaves the picker at its default position.
        if (editView.getAge() > 0) {
            picker.setSelection(editView.getAge() - 1);
        }
        // The chosen index is read when OK is tapped, not when the view is built.
        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editView.setAage(picker.getSelected() + 1);
                dialog.dismiss();
            }
        });
    }
}
