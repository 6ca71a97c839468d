package net.milalio.milalio.communal.caseform;

import java.util.TimerTask;

/**
 * Ticks once a second while recording; the tick is handled on the dialog's handler thread.
 */
class RecordTimerTask extends TimerTask {

    private final VoiceDialogFragment dialog;

    RecordTimerTask(VoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.handler.sendEmptyMessage(0);
    }
}
