/*
 * Listener on a post's view on its details page. Delete forwards to the activity's delete dialog,
 * and the action button toggles a popup that wraps the activity's shared actionView. The popup is
 * built on the first tap and reused afterwards.
 */
package net.milalio.milalio.hub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.milalio.milalio.view.DoctorCircleView;

/**
 * The post on its details page: "delete" asks to delete it; the action button opens the
 * favor/comment actions beside it.
 */
class CircleViewChangeListener implements DoctorCircleView.OnCircleViewChangedListener {

    private final DoctorCircleDetailsActivity activity;
    private PopupWindow actionPopup;

    CircleViewChangeListener(DoctorCircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void delete() {
        activity.showDeleteFeedDialog();
    }

    @Override
    public void showPopup(View view) {
        if (actionPopup == null) {
            // A View can have only one parent, so actionView is detached from any layout that
            // holds it before the PopupWindow takes it; otherwise attaching it would throw.
            if (activity.actionView.getParent() instanceof ViewGroup) {
                ((ViewGroup) activity.actionView.getParent()).removeView(activity.actionView);
            }
            // The last argument makes the popup focusable, and outside touches then close it.
            actionPopup = new PopupWindow(activity.actionView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            actionPopup.setOutsideTouchable(true);
        }
        // A tap while the popup is showing closes it; otherwise the popup opens anchored below the
        // tapped view.
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else {
            actionPopup.showAsDropDown(view);
        }
    }
}
