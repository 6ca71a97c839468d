package net.milalio.milalio.communal.caseform;

import android.os.Handler;
import android.os.Message;

/**
 * Counts the recording time down on each tick, shows the seconds left, and finishes the
 * recording when none are left.
 */
class RecordHandlerCallback implements Handler.Callback {

    private final VoiceDialogFragment dialog;

    RecordHandlerCallback(VoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (dialog.remainingSeconds <= 0) {
            return true;
        }
        dialog.remainingSeconds--;
        if (dialog.timeText != null) {
            dialog.timeText.setText(dialog.remainingSeconds + "s");
        }
        if (dialog.remainingSeconds == 0) {
            dialog.finishRecord();
        }
        return true;
    }
}
