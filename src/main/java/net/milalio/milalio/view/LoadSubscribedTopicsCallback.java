package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.hub.CircleJoinManager;
import net.milalio.milalio.utils.AccountUtil;

/**
 * The circle row's button joins the circle (the button's tag), or leaves it once joined. The
 * button stays off until the outcome event comes back.
 */
class LoadSubscribedTopicsCallback implements View.OnClickListener {

    private final FeedHubView hubView;

    LoadSubscribedTopicsCallback(FeedHubView hubView) {
        this.hubView = hubView;
    }

    @Override
    public void onClick(View v) {
        CircleItemEntity circle = (CircleItemEntity) v.getTag();
        if (circle == null || AccountUtil.isNotLoggedIn(v.getContext())) {
            return;
        }
        hubView.mClickButton.setEnabled(false);
        if (circle.isFocused()) {
            CircleJoinManager.getInstance().quit(circle);
        } else {
            CircleJoinManager.getInstance().join(circle, false, 0);
        }
    }
}
