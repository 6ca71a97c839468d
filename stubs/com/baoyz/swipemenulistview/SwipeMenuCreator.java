// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves.
package com.baoyz.swipemenulistview;

/** Fills the swipe menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
