package net.milalio.milalio.mine;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ProgressButon;

/**
 * Ends a profile follow button's progress and shows the follow state, styled as
 * UserProfileActivity.showUserDetail does.
 */
final class FollowState {

    private FollowState() {
    }

    static void show(ProgressButon button, boolean followed) {
        button.setFinish(button.getContext().getString(followed ? R.string.status_cancle_focus : R.string.status_focus));
        button.setButtonBackground(followed ? R.drawable.btn_focus_bg_gray : R.drawable.btn_focus_bg_normal);
    }
}
