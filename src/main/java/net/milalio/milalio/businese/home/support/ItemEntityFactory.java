/*
 * Builds the feed item entities from `SelectedItemData`, one static method per target type, by
 * copying fields through the setters. The video version maps the description into content and adds
 * duration; the live version adds countdown, start and end time, status and counter.
 */
package net.milalio.milalio.businese.home.support;

import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.entity.LiveItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;

/**
 * 首页实体服务类
 */
public class ItemEntityFactory {

    /**
     * 将 SelectedItemData 转化为VideoItemEntity
     */
    public static VideoItemEntity toVideoItemEntity(SelectedItemData item) {
        // Every field is read from `item`, so a null `item` throws `NullPointerException` at the
        // first getter.
        VideoItemEntity entity = new VideoItemEntity();
        entity.setId(item.getId());
        entity.setInsertTime(item.getInsertTime());
        entity.setTitle(item.getTitle());
        entity.setCounterEntity(item.getCounter());
        entity.setCoverUrl(item.getCoverUrl());
        entity.setUserDetailEntity(item.getUser());
        entity.setContent(item.getDescription());
        entity.setDuration(item.getDuration());
        entity.setJumpUrl(item.getJumpUrl());
        entity.setCounterEntity(item.getCounter());
        entity.setIsEssence(item.getEssence());
        return entity;
    }

    /**
     * 将 SelectedItemData 转化为LiveItemEntity
     */
    public static LiveItemEntity toLiveItemEntity(SelectedItemData item) {
        // Live entries keep the server countdown, which `LiveCountdownTicker` later counts down
        // one step each second.
        LiveItemEntity entity = new LiveItemEntity();
        entity.setId(item.getId());
        entity.setInsertTime(item.getInsertTime());
        entity.setTitle(item.getTitle());
        entity.setCoverUrl(item.getCoverUrl());
        entity.setUserDetailEntity(item.getUser());
        entity.setJumpUrl(item.getJumpUrl());
        entity.setCountdown(item.getCountdown());
        entity.setStartTime(item.getStartTime());
        entity.setEndTime(item.getEndTime());
        entity.setStatus(item.getStatus());
        entity.setIsEssence(item.getEssence());
        entity.setCounter(item.getCounter());
        return entity;
    }
}
