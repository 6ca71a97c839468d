/*
 * Sets a follow button's label, background and enabled state from the follow flag. A followed
 * button is enabled only when locked is true, while an unfollowed button is always enabled.
 */
package net.milalio.milalio.businese.home.caselib.follow;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ProgressButon;

public class FollowButtonUpdater {
    public static void updateButton(ProgressButon btn, boolean followed, boolean locked){
        if(followed){
            btn.setFinish(btn.getContext().getString(R.string.label_focus_added));
            btn.setButtonBackground(R.drawable.btn_focus_bg_gray);
            btn.setButtonEnabled(locked);
        }else{
            btn.setFinish(btn.getContext().getString(R.string.follow));
            btn.setButtonBackground(R.drawable.btn_focus_bg_normal);
            btn.setButtonEnabled(true);
        }
    }
}
