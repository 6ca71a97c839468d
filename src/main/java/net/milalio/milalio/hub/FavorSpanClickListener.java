/*
 * Maps the index of a tapped span to the favor at the same position in the list, then opens the
 * user page for that favor's id and type.
 */
package net.milalio.milalio.hub;

import android.view.View;

import java.util.List;

import net.milalio.milalio.entity.FavorItemEntity;
import net.milalio.milalio.hub.span.SpanClickListener;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A name among the post's favors: opens that user's page.
 */
class FavorSpanClickListener implements SpanClickListener {

    private final DoctorCircleDetailsActivity activity;
    private final List<FavorItemEntity> favors;

    FavorSpanClickListener(DoctorCircleDetailsActivity activity, List<FavorItemEntity> favors) {
        this.activity = activity;
        this.favors = favors;
    }

    @Override
    public void onSpanClick(View widget, int where) {
        // where is the span's index into favors. A null list, or an index outside 0..size-1, does
        // nothing; for example, index 3 with three favors is ignored.
        if (favors == null || where < 0 || where >= favors.size()) return;
        FavorItemEntity favor = favors.get(where);
        ActivityNavigator.openUserPage(activity, favor.getId(), favor.getType(), 0);
    }
}
