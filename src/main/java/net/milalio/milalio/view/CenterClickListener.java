package net.milalio.milalio.view;

import android.view.View;

/**
 * In the publisher's view, the applicants bar shows or hides the cases of the help request.
 */
class CenterClickListener implements View.OnClickListener {

    private final HelpTitleView titleView;

    CenterClickListener(HelpTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        titleView.ll_content.setVisibility(titleView.ll_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
