/*
 * Forwards title-bar button clicks to the outside listener held by the owning bar. Each
 * constructor sets exactly one of the two bar fields, and onClick picks the listener from the
 * non-null one.
 */
package net.milalio.milalio.view;

import android.view.View;

/**
 * Passes clicks on a title bar's buttons (DiseaseMainPageTitleBar, CircleDetailsTitleBar) to the
 * listener its page set.
 */
class TitleBarClickListener implements View.OnClickListener {

    private final DiseaseMainPageTitleBar titleBar;
    private final CircleDetailsTitleBar circleTitleBar;

    TitleBarClickListener(DiseaseMainPageTitleBar titleBar) {
        this.titleBar = titleBar;
        this.circleTitleBar = null;
    }

    TitleBarClickListener(CircleDetailsTitleBar titleBar) {
        this.titleBar = null;
        this.circleTitleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the buttons were wired still
        // receives clicks.
        View.OnClickListener listener = titleBar != null ? titleBar.mOnclickListener : circleTitleBar.mExternalClickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
