/*
 * Handles next on the question form. It blocks a vote that has exactly one option. Otherwise it
 * opens LabelAddActivity with the labels chosen so far and page_type 2, for request code 3.
 */
package net.milalio.milalio.communal.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.LabelAddActivity;
import net.milalio.milalio.utils.ToastUtils;

/**
 * "Next": a vote needs at least two options; then the question's labels are chosen (request 3),
 * whose answer publishes it.
 */
class RightButtonClickListener implements View.OnClickListener {

    private final QuesAddActivity activity;

    RightButtonClickListener(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null option list (no vote) passes, and so do two or more options. Only a single option
        // is stopped, with the same add_post_tip the vote screen shows.
        if (activity.uploadEntity.voteOptionList != null && activity.uploadEntity.voteOptionList.size() == 1) {
            ToastUtils.showToast(activity, activity.getString(R.string.add_post_tip));
            return;
        }
        Intent intent = new Intent(activity, LabelAddActivity.class);
        Bundle bundle = new Bundle();
        // The question's current label selection is passed under BUNDLE_ARGE.
        bundle.putParcelableArrayList("BUNDLE_ARGE", activity.uploadEntity.selectLabeles);
        bundle.putInt("page_type", 2);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 3);
    }
}
