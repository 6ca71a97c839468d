package net.milalio.milalio.communal.caseform;

import android.media.MediaPlayer;

import net.milalio.milalio.msg.MsgVoiceManager;

/**
 * Puts the voice menu back to "not playing" when its voice ends or is stopped.
 */
class PlayCompleteListener implements MsgVoiceManager.OnVoicePlayStatusListener {

    private final VoiceMenuDialog dialog;

    PlayCompleteListener(VoiceMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        dialog.resetPlayState();
    }

    @Override
    public void onStop(MediaPlayer mp) {
        dialog.resetPlayState();
    }
}
