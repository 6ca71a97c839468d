package net.milalio.milalio.businese.home.extra;

import android.view.View;

import com.heaven7.adapter.AdapterManager;

import net.milalio.milalio.entity.WrapSelectedItem;

/**
 * Callbacks for selectable list items. Each per-item method gets the item's view type and its
 * WrapSelectedItem. onItemAction also gets the shared adapter manager and the view that sent the
 * click.
 */
public interface SelectionCallback {
    /**
     * indicate if can select current item view .
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     * @return true if can select.
     */
    boolean canSelect(int viewType, WrapSelectedItem t);

    /**
     * indicate if the current item view is selected or not.
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     * @return true if the current item is selected.
     */
    boolean isItemSelected(int viewType, WrapSelectedItem t);

    /**
     * indicate if show selected check view or not.
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     * @return true if can show.
     */
    boolean canShowCheck(int viewType, WrapSelectedItem t);

    /**
     * the selected(check on) callback of item view.
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     */
    void onItemSelected(int viewType, WrapSelectedItem t);

    /**
     * the de selected(check off) callback of item view.
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     */
    void onItemDeselected(int viewType, WrapSelectedItem t);

    /**
     * indicate if should show delete layout or not of item view .
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     * @return true if should show.
     */
    boolean shouldShowDelete(int viewType, WrapSelectedItem t);

    /**
     * get the item view type of data.
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     * @return the item view type of data
     */
    int getItemViewType(int viewType, WrapSelectedItem t);

    /**
     * indicate multi select or not.
     *
     * @return true if multi select enable ;
     */
    boolean isMultiSelect();

    /**
     * the max select count.
     *
     * @return the max select count.
     */
    int getMaxSelectionCount();

    /**
     * the item view callback of item click.
     *
     * @param viewType the current view type for item.
     * @param t        the data of this item view.
     * @param manager  the global item adapter manager.
     * @param sender   the sender who send this click.
     */
    void onItemAction(int viewType, WrapSelectedItem t, AdapterManager<WrapSelectedItem> manager, View sender);

    /**
     * the highlight for text.
     *
     * @param info          the highlight info .
     * @param displayText   the text to highlight
     * @param mode          the highlight mode.
     * @param start         the start text index
     * @param length        the length of text.
     */
    CharSequence highlightText(WrapSelectedItem.HighLightInfo info, CharSequence displayText, int mode, int start, int length);
}
