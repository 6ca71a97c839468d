package net.milalio.milalio.hub;

import java.util.List;

import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DistrictService;

/**
 * Early section load of the daily recommendation: the service keeps the sections it loaded, so the
 * section filter later opens without waiting; nothing else is done with them here.
 */
class SectionFetchCallback implements DistrictService.OnDistricLoaded<TopicEntity> {

    @Override
    public void onDistricLoaded(List<TopicEntity> sections) {
    }
}
