package net.milalio.milalio.communal.question;

import net.milalio.milalio.widget.SwitchView;

/**
 * The "public" switch: on publishes under the user's name (isAnon 0), off anonymously (isAnon 1).
 */
class AppConfigCallback implements SwitchView.OnStateChangedListener {

    private final QuesAddActivity activity;

    AppConfigCallback(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleToOn() {
        activity.anonSwitch.setState(true);
        activity.uploadEntity.isAnon = 0;
    }

    @Override
    public void toggleToOff() {
        activity.anonSwitch.setState(false);
        activity.uploadEntity.isAnon = 1;
    }
}
