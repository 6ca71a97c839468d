/*
 * Multi-type list adapter for the feed. Binders are registered when it is built, server entries
 * are unwrapped into display items on each append, and a countdown ticker tied to the adapter is
 * started on each append and stopped by release().
 */
package net.milalio.milalio.businese.feed.homepage;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.milalio.milalio.businese.home.support.LiveCountdownTicker;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

public class FeedAdapter extends MultiTypeAdapter {

    private Items items = new Items();

    private LiveCountdownTicker helper;

    public FeedAdapter() {
        super();
        helper = new LiveCountdownTicker(this);
        // Types are registered before the item list is attached, so every item has a binder by the
        // time it is bound.
        FeedTypeRegistry.registerTypes(this);
        setItems(items);
    }

    public void clearItems(){
        getItems().clear();
        notifyDataSetChanged();
    }

    public void appendItems(List<FeedWrapperItemEntity> temp){
        // The old size marks where the new rows begin. addItems can add fewer items than the list
        // holds, because unknown types are dropped, so the inserted count is the size difference.
        // For example, 10 rows plus 4 entries of which 3 are kept gives
        // notifyItemRangeInserted(10, 3).
        int startPostion = items.size();
        FeedTypeRegistry.addItems(items, temp);
        helper.start();
        notifyItemRangeInserted(startPostion, items.size() - startPostion);
    }

    public boolean hasItems(){
        return getItems().size()>0;
    }

    public void release(){
        if(helper != null) {
            helper.stop();
        }
    }
}
