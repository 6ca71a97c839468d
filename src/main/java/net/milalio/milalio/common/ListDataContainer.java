package net.milalio.milalio.common;

/**
 * a data container that contains a list data.
 *
 * @param <S> the list data type
 */
public interface ListDataContainer<S> {

    /**
     * clear all the data in the container.
     */
    void clear();

    /**
     * add the list data to the container.
     *
     * @param items the need added list items.
     */
    void addItems2(S items);
    

    /**
     * check the container has item data or not.
     *
     * @return true if has data.
     */
    boolean hasItems();

    /**
     * get the data size of the container.
     *
     * @return the data size.
     */
    int size2();

}
