package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Opens the home page of a circle post's author from the author's avatar.
 */
class CircleUserHeaderClickListener implements View.OnClickListener {

    private final DoctorCircleView circleView;
    private final UserBaseEntity user;

    CircleUserHeaderClickListener(DoctorCircleView circleView, UserBaseEntity user) {
        this.circleView = circleView;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startUserHome(circleView.getContext(), user);
    }
}
