/*
 * Waits for the section list. Then, while the activity is not finishing, it turns the bar's right
 * button into the section filter. A null or empty list leaves the bar as it was.
 */
package net.milalio.milalio.hub;

import android.view.View;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Once sections exist, the daily recommendation's bar offers the section filter on its right.
 */
class NavigationRefreshCallback implements DistrictService.OnDistricLoaded<TopicEntity> {

    private final DailyRecommendActivity activity;
    private final NavigationBar actionBar;

    NavigationRefreshCallback(DailyRecommendActivity activity, NavigationBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onDistricLoaded(List<TopicEntity> sections) {
        if (activity.isFinishing() || sections == null || sections.isEmpty()) return;
        actionBar.setRightText(R.string.section);
        actionBar.showRightButton();
        // The pressed button view is passed along to showSectionFilter.
        actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSectionFilter(v);
            }
        });
    }
}
