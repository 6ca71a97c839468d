package net.milalio.milalio.communal.caseform;

import net.milalio.milalio.view.SequenceAnimation;

/**
 * When the record button's intro animation ends, loops the recording animation while the dialog
 * is still shown.
 */
class AnimationEndListener implements SequenceAnimation.AnimationListener {

    private final VoiceDialogFragment dialog;
    private final SequenceAnimation recordAnimation;

    AnimationEndListener(VoiceDialogFragment dialog, SequenceAnimation recordAnimation) {
        this.dialog = dialog;
        this.recordAnimation = recordAnimation;
    }

    @Override
    public void onAnimationEnd() {
        if (dialog.isAdded()) {
            recordAnimation.start();
        }
    }
}
