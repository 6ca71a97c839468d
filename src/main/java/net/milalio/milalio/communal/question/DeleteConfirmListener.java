/*
 * Removes the vote from the question. Every option field in the activity is emptied, then the
 * activity finishes with RESULT_OK and a null option list under VOTE_ADD_RESULT.
 */
package net.milalio.milalio.communal.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.milalio.milalio.entity.VoteOptionEntity;

/**
 * Deleting the vote: the options are emptied and the question gets no vote (a null list).
 */
class DeleteConfirmListener implements View.OnClickListener {

    private final AddVoteActivity activity;

    DeleteConfirmListener(AddVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.editTexts.size(); i++) {
            activity.editTexts.get(i).setText("");
        }
        Bundle data = new Bundle();
        // The cast selects putParcelableArrayList for a null value. The key is then present in the
        // bundle but holds null, rather than being absent.
        data.putParcelableArrayList("VOTE_ADD_RESULT", (ArrayList<VoteOptionEntity>) null);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        activity.finish();
    }
}
