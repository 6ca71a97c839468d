package net.milalio.milalio.hub;

import java.util.List;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DistrictService;

/**
 * Sections for the daily recommendation's filter popup. Each new list makes a new adapter, so the
 * click listener is set again.
 */
class SectionsLoadCallback implements DistrictService.OnDistricLoaded<TopicEntity> {

    private final DailyRecommendActivity activity;

    SectionsLoadCallback(DailyRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistricLoaded(List<TopicEntity> sections) {
        if (activity.isFinishing() || activity.sectionView == null) return;
        activity.sectionView.setSections(sections);
        activity.sectionView.setSectionOnItemClickListener(new SectionItemClickListener(activity));
    }
}
