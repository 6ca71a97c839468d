package net.milalio.milalio.hub;

import android.view.View;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * "N new messages" above the doctor circle: opens the messages, which counts them as read
 * (event 351).
 */
class NewMsgClickListener implements View.OnClickListener {

    private final DoctorCircleActivity activity;

    NewMsgClickListener(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(activity, DoctorCircleMessageActivity.class);
        EventBus.getDefault().post(new EventMsg(EventMsg.DOCTOR_CIRCLE_READ_MESSAGE));
    }
}
