package net.milalio.milalio.view;

import android.view.View;

/**
 * Passes clicks on DiseaseMainPageTitleBar's buttons to the listener its page set.
 */
class TitleBarClickListener implements View.OnClickListener {

    private final DiseaseMainPageTitleBar titleBar;

    TitleBarClickListener(DiseaseMainPageTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.mOnclickListener != null) {
            titleBar.mOnclickListener.onClick(v);
        }
    }
}
