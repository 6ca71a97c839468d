/*
 * Builds one mixed list for a multi-type RecyclerView adapter. Home data adds promotional spread
 * entries, then feed pages append their own entries, and the class of each entry picks the view
 * binder that draws it. The adapter owns one Items list, hands it to MultiTypeAdapter at
 * construction and then changes it in place, calling notifyDataSetChanged after each batch. A flag
 * set by setHomeData makes the next non-empty feed batch start with one focus header entry, so
 * calling setHomeData before addFeedItems puts that header between spread content and feed
 * content.
 */
package net.milalio.milalio.businese.home;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.businese.home.viewtype.BigPicViewBinder;
import net.milalio.milalio.businese.home.viewtype.MyFocusNewsViewBinder;
import net.milalio.milalio.businese.home.viewtype.MyFocusViewBinder;
import net.milalio.milalio.businese.home.viewtype.SlideBeanViewBinder;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.MedHomeEntity;

public class HomeAdapter extends MultiTypeAdapter {

    /**
     * Shared with the base adapter through setItems, so anything added here is what the list
     * shows.
     */
    private Items items;
    private boolean showFocusHeader = false;

    public HomeAdapter() {
        items = new Items();
        // Every class that is ever added to items needs a binder registered here for the adapter
        // to draw it.
        registerViewBinders();
        setItems(items);
    }

    private void registerViewBinders() {
        register(MedHomeEntity.SpreadBean.ListBean.class, new BigPicViewBinder());
        register(MedHomeEntity.SpreadBean.class, new SlideBeanViewBinder());
        register(SelectedItemData.class, new MyFocusViewBinder());
        register(NewsEntity.class, new MyFocusNewsViewBinder());

    }

    /**
     * Category 1 flattens its list and skips null beans. Categories 2 and 3 add the whole spread
     * bean. Category 4 adds the list, skipping null beans. Null spreads, empty lists and other
     * categories add nothing.
     */
    private void addSpreadItems(MedHomeEntity data) {

        for (MedHomeEntity.SpreadBean spreadBean : data.getSpread()) {
            if (null != spreadBean && !spreadBean.getList().isEmpty()) {
                switch (spreadBean.getCategory()) {
                    case 1:
                        for (MedHomeEntity.SpreadBean.ListBean bean : spreadBean.getList()) {
                            if (null != bean)
                                items.add(bean);
                        }
                        break;

                    case 2:
                        items.add(spreadBean);
                        break;

                    case 3:
                        items.add(spreadBean);
                        break;

                    case 4:
                        for (MedHomeEntity.SpreadBean.ListBean bean : spreadBean.getList()) {
                            if (null != bean)
                                items.add(bean);
                        }
                        break;
                }
            }
        }

    }

    /**
     * Clears the list held by the base adapter, which is the same items instance. showFocusHeader
     * keeps its current value.
     */
    public void clearItems() {
        getItems().clear();
    }

    /**
     * An empty batch changes nothing and leaves a pending focus header pending. For each entry the
     * common content is used first; the cached content is used only when common is null, and an
     * entry with both null is dropped.
     */
    public void addFeedItems(List<FeedWrapperItemEntity> feedList) {
        if (!feedList.isEmpty()) {
            int size = items.size();
            // The header is added once, ahead of the first feed entries that follow setHomeData.
            // The flag is reset so later pages don't repeat it.
            if (showFocusHeader) {
                showFocusHeader = false;
                items.add(new SelectedItemData());
            }
            for (FeedWrapperItemEntity itemEntity : feedList) {
                if (null != itemEntity.getCommon()) {
                    items.add(itemEntity.getCommon());
                } else if (null != itemEntity.getCachedContent()) {
                    items.add(itemEntity.getCachedContent());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends spread entries after whatever the list already holds, then arms the focus header for
     * the next feed batch.
     */
    public void setHomeData(MedHomeEntity bean) {
        int stIndex = items.size();
        addSpreadItems(bean);
        notifyDataSetChanged();
        showFocusHeader = true;
    }
}
