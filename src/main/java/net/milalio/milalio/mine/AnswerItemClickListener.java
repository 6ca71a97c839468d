/*
 * Maps a tapped row to its adapter item and opens the question with that item's id.
 */
package net.milalio.milalio.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on a row of MyAnswerActivity opens the answered question.
 */
class AnswerItemClickListener implements AdapterView.OnItemClickListener {

    private final MyAnswerActivity activity;

    AnswerItemClickListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views, so these are subtracted: with one header,
        // position 3 is item 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on headers (a negative index) or on rows past the data are ignored.
        if (index >= 0 && index < activity.answerAdapter.getCount()) {
            FeedItemEntity item = activity.answerAdapter.getItem(index);
            ActivityNavigator.openQuestionDetail(activity, item.getId());
        }
    }
}
