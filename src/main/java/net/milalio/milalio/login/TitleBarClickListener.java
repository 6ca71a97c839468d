package net.milalio.milalio.login;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The failed-login dialog's "log in with an SMS code": turns the login dialog to its SMS page.
 */
class TitleBarClickListener implements View.OnClickListener {

    private final PwdLoginFragment fragment;

    TitleBarClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof LoginDialog && ((LoginDialog) parent).viewPager != null) {
            ((LoginDialog) parent).viewPager.setCurrentItem(0);
        }
    }
}
