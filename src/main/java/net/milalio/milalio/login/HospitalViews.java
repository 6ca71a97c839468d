/*
 * Both methods change the same activity fields together: the switcher child (0 form, 1 list), the
 * hospital line and next button, and the navigable flag.
 */
package net.milalio.milalio.login;

import android.view.View;

/**
 * Switches the certification form between the form itself and the hospital search list.
 */
final class HospitalViews {

    private HospitalViews() {
    }

    static void showForm(CertifyUserIdentityStep1Activity activity) {
        activity.viewSwitcher.setDisplayedChild(0);
        activity.hospitalLine.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        // showForm resets all of this and recomputes the next button even if the form is already
        // shown.
        activity.navigable = false;
        activity.updateNextButton();
    }

    static void showList(CertifyUserIdentityStep1Activity activity) {
        // The guard keeps a repeated search from redoing the switch.
        if (activity.viewSwitcher.getDisplayedChild() != 1) {
            activity.viewSwitcher.setDisplayedChild(1);
            activity.hospitalLine.setVisibility(View.GONE);
            activity.nextButton.setVisibility(View.GONE);
            activity.navigable = true;
        }
    }
}
