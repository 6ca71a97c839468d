package net.milalio.milalio.businese.home.extra;

/**
 * 索引文本监听
 */
public interface IndexedTextListener {
    /** on item updated  event .
     *
     * @param index the updated index of text array.
     * @param text  the next updated text
     */
    void onItemUpdated(int index, String text);
}
