package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * The top contributor's avatar, name or hospital opens the contributor's home page; the
 * contribution list entry goes to the page's charts handler.
 */
class TopContriUserClickListener implements View.OnClickListener {

    private final TopContriUserView userView;

    TopContriUserClickListener(TopContriUserView userView) {
        this.userView = userView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ContributeUserEntity) {
            ActivityNavigator.startUserHome(userView.getContext(), (ContributeUserEntity) v.getTag());
        } else if (userView.mGotoContriChatsListener != null) {
            userView.mGotoContriChatsListener.onClick(v);
        }
    }
}
