package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.R;

/**
 * "Give up" of the doctor-circle editor's leave dialog: drops the input and leaves.
 */
class GiveUpConfirm implements View.OnClickListener {

    private final DoctorCirclePublishActivity activity;

    GiveUpConfirm(DoctorCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }
}
