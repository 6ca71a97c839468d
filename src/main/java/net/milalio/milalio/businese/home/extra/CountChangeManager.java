/*
 * Keeps counts shown in an adapter in step with count-change events posted on the event bus.
 * Callers record each item and its adapter position with postCountChange(index, target), keyed by
 * item type and id, and entries for items removed from the adapter are dropped through the remove
 * observer. When a comment-count or read-count event matches a recorded item, the item adds the
 * count and the adapter refreshes that position. register must run before events are handled, and
 * unregister detaches both the bus and the observer.
 */
package net.milalio.milalio.businese.home.extra;

import android.support.v4.util.ArrayMap;

import com.heaven7.adapter.AdapterManager;
import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.Logger;

import de.greenrobot.event.Subscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ObjectUtil;

/**
 * 计数变化更新管理者
 */
public final class CountChangeManager<T extends CountChangeManager.CountableItem>
        implements AdapterManager.IAdapterDataRemovedObserver<T>{

    /**
     * Looked up with CountEvent keys, whose equality covers itemType, id and extraValue; neither
     * constructor sets extraValue, so it stays 0 unless code elsewhere changes it.
     */
    private final ArrayMap<CountEvent, CountTarget> countTargets = new ArrayMap<>();

    private final AdapterManager<T> adapterManager;

    public CountChangeManager(AdapterManager<T> adapterManager) {
        this.adapterManager = adapterManager;
    }

    /**
     * The first argument becomes the message type, which onEventMainThread compares with
     * CHANGE_COMMENT_COUNT and CHANGE_READ_COUNT; any other type is ignored.
     */
    public static void postCountChange(int itemType,CountEvent countEntity){
        EventMsg em = new EventMsg(itemType,countEntity);
        EventBusUtils.post(em);
    }

    public void register(){
        EventBusUtils.register(this);
        adapterManager.registerAdapterDataRemoveObserver(this);
    }
    public void unregister(){
        EventBusUtils.unregister(this);
        adapterManager.unregisterAdapterDataRemoveObserver(this);
    }

    /**
     * A second call for the same type and id replaces the first entry, and the index stored here
     * is the position later passed to notifyItemChanged.
     */
    public void postCountChange(int index, T target) {
        CountEvent event = new CountEvent( target.getItemType(),  target.getId());
        CountTarget ct = new CountTarget(index, target);
        countTargets.put(event, ct);
    }

    @Override
    public void onItemRangeRemoved(List<T> items) {
        Logger.i("CountChangeManager", "onItemRangeRemoved", items.toString());
        for (T item : items) {
            CountEvent event = new CountEvent( item.getItemType(),  item.getId());
            countTargets.remove(event);
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg em){
        if( !(em.getMessage() instanceof CountEvent)){
            return;
        }

        CountEvent countEntity = (CountEvent) em.getMessage();
        final CountTarget entry = countTargets.get(countEntity);
        if(entry == null){
            return;
        }
        // Comment-count events apply count type 1 and read-count events count type 2; other
        // message types leave the item unchanged.
        switch (em.getType()){
            case EventMsg.CHANGE_COMMENT_COUNT:
                entry.applyCount(countEntity, 1);
                break;

            case EventMsg.CHANGE_READ_COUNT:
                entry.applyCount(countEntity, 2);
                break;
        }
    }


    /**
     * Serves both as the payload a sender posts with a count and as the lookup key, built by the
     * private constructor with count 0.
     */
    public static class CountEvent {
        /**
         * {@link CountableItem#getItemType()  }
         */
        int itemType;
        int id;
        int count;
        int extraValue;

        public CountEvent(int itemType, int id, int count) {
            this.itemType = itemType;
            this.id = id;
            this.count = count;
        }
        private CountEvent(int itemType, int id) {
            this.itemType = itemType;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            CountEvent that = (CountEvent) o;

            return itemType == that.itemType && id == that.id && extraValue == that.extraValue;

        }

        @Override
        public int hashCode() {
            return ObjectUtil.hashAll(Integer.valueOf(itemType), Integer.valueOf(id), Integer.valueOf(extraValue));
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CountType{}

    public interface CountableItem extends ISelectable {

        int getItemType();

        int getId();

        void addCount(@CountType int countType, int count);
    }


    private class CountTarget {
        final CountableItem item;
        final int position;

        public CountTarget(int position, CountableItem item) {
            this.item = item;
            this.position = position;
        }

        public void applyCount(CountEvent countEntity, @CountType int countType) {
            // Applies the count only if the event still matches the stored item's id and type.
            if(countEntity.id == item.getId() && countEntity.itemType == item.getItemType()){
                item.addCount(countType, countEntity.count);
                adapterManager.notifyItemChanged(position);
            }
        }
    }
}
