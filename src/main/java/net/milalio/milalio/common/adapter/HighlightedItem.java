package net.milalio.milalio.common.adapter;

import com.heaven7.adapter.BaseSelector;

import net.milalio.milalio.businese.home.extra.TextProvider;

/**
 * Wraps a search result: the item plus its matched range. The range must satisfy 0 <= matchStart
 * <= matchEnd <= text length.
 */
public class HighlightedItem<T extends TextProvider> extends BaseSelector {

    public final T item;
    public final int matchStart, matchEnd;

    /**
     *
     * @param item the item if extends {@link TextProvider}
     * @param matchStart start index of the highlighted part
     * @param matchEnd end index (exclusive) of the highlighted part
     */
    public HighlightedItem(T item, int matchStart, int matchEnd) {
        this.item = item;
        this.matchStart = matchStart;
        this.matchEnd = matchEnd;
    }

    public String getItemText(){
        return item.getText();
    }
}
