/*
 * Keeps the switch's state and the invite code field's visibility in step as the switch is
 * toggled.
 */
package net.milalio.milalio.login;

import android.view.View;

import net.milalio.milalio.widget.SwitchView;

/**
 * The invite-code switch: shows the code field while on.
 */
class InviteSwitchListener implements SwitchView.OnStateChangedListener {

    private final CertifyUserIdentityStep1Activity activity;

    InviteSwitchListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleToOn() {
        activity.inviteSwitch.setState(true);
        activity.inviteCodeEdit.setVisibility(View.VISIBLE);
        // Focus goes to the field as it appears, so the code can be typed at once.
        activity.inviteCodeEdit.requestFocus();
    }

    @Override
    public void toggleToOff() {
        activity.inviteSwitch.setState(false);
        // Turning off hides the field but keeps its text.
        activity.inviteCodeEdit.setVisibility(View.GONE);
    }
}
