/*
 * Opens the detail screen of one similar question, using the entity's id, when its row is tapped.
 */
package net.milalio.milalio.communal.question;

import android.view.View;

import net.milalio.milalio.entity.SearchQuesEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A similar question in the list: opens that question.
 */
class ItemClickListener implements View.OnClickListener {

    private final QuesAddActivity.QuesAdapter adapter;
    private final SearchQuesEntity item;

    ItemClickListener(QuesAddActivity.QuesAdapter adapter, SearchQuesEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's own context is used to start the screen.
        ActivityNavigator.openQuestionDetail(v.getContext(), item.id);
    }
}
