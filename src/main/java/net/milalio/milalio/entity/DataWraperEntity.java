/*
 * Carries one page of a list answer together with paging fields that only the server fills. The
 * app reads those fields through getters and can replace the list.
 */
package net.milalio.milalio.entity;

import java.util.ArrayList;

/**
 * The "data" of a list answer: the page's items and the server's paging cursor.
 */
public class DataWraperEntity<T> extends DataEntity {
    private ArrayList<T> list;
    private boolean hasMore;
    private String start;
    private int total;
    private int newAddCounts;
    private String recentlyFeedsComplete;

    public DataWraperEntity() {
    }

    /**
     * Wraps a list built on the client. hasMore stays false, start stays null, and total and
     * newAddCounts stay 0.
     */
    public DataWraperEntity(ArrayList<T> list) {
        this.list = list;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    /**
     * Named hasMore rather than isHasMore; it returns false whenever the field was never set.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public String getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public int getNewAddCounts() {
        return newAddCounts;
    }

    public String getRecentlyFeedsComplete() {
        return recentlyFeedsComplete;
    }
}
