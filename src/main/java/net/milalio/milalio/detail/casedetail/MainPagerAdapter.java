package net.milalio.milalio.detail.casedetail;

import android.view.View;

/**
 * The navigation bar's comment button: publishes the comment.
 */
class MainPagerAdapter implements View.OnClickListener {

    private final AddCaseComment activity;

    MainPagerAdapter(AddCaseComment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publishComment();
    }
}
