package net.milalio.milalio.view;

import android.view.View;

import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * Default action of FeedDoctorView's contact button: opens the page of the doctor bound to the
 * button's tag.
 */
class ContactClickListener implements View.OnClickListener {

    ContactClickListener(FeedDoctorView doctorView) {
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof UserBaseEntity) {
            ActivityNavigator.openUserPage(v.getContext(), (UserBaseEntity) v.getTag());
        }
    }
}
