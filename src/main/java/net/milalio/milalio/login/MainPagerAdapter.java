/*
 * Wires the bottom dialog's views once they exist. Each title entry copies its own text into the
 * activity's title field and closes the dialog, and cancel only closes it.
 */
package net.milalio.milalio.login;

import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * The title picker: a tapped title fills the form's title field; cancel just closes.
 */
class MainPagerAdapter implements BottomDialogFragment.OnViewCreatedListener {

    /**
     * Ids of the seven title entries; their order plays no part, since each gets the same kind of
     * handler.
     */
    private static final int[] TITLES = {R.id.tv_director, R.id.tv_deputy_director_doctor,
            R.id.tv_attending_physician, R.id.tv_doctor, R.id.tv_doctor_intern, R.id.tv_doctor_student,
            R.id.tv_professional_technology};

    private final CertifyUserIdentityStep1Activity activity;
    private final BottomDialogFragment dialog;

    MainPagerAdapter(CertifyUserIdentityStep1Activity activity, BottomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onViewCreated(View view) {
        for (int id : TITLES) {
            // Final so that the inner listener captures this entry's view and copies the text
            // shown on the tapped entry.
            final TextView title = (TextView) view.findViewById(id);
            // An id missing from the layout is skipped rather than failing.
            if (title != null) {
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.titleEdit.setText(title.getText());
                        dialog.dismiss();
                    }
                });
            }
        }
        // Cancel, too, is wired only when the layout has it.
        View cancel = view.findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
