/*
 * Collects the vote options when done is tapped. Each option field's text is trimmed and kept only
 * if non-empty, in field order, and at least two options are required. With two or more, the
 * activity finishes with RESULT_OK and the list under VOTE_ADD_RESULT; otherwise a tip toast shows
 * and the screen stays open.
 */
package net.milalio.milalio.communal.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.VoteOptionEntity;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The vote's "done": the filled options, in order and trimmed, go back to the question; at least
 * two are needed.
 */
class QuesAdapter implements View.OnClickListener {

    private final AddVoteActivity activity;

    QuesAdapter(AddVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<VoteOptionEntity> options = new ArrayList<>();
        for (int i = 0; i < activity.editTexts.size(); i++) {
            // Trimming before the empty check means a field holding only spaces counts as empty
            // and is skipped.
            String content = activity.editTexts.get(i).getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                VoteOptionEntity option = new VoteOptionEntity();
                option.setContent(content);
                options.add(option);
            }
        }
        // Example: fields "a", "  ", "b" give two options and pass; "a" alone, or with only blanks
        // beside it, gives one option and shows the tip.
        if (options.size() < 2) {
            ToastUtils.showToast(activity, activity.getString(R.string.add_post_tip));
            return;
        }
        Bundle data = new Bundle();
        data.putParcelableArrayList("VOTE_ADD_RESULT", options);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        activity.finish();
    }
}
