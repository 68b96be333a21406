/*
 * Replacement for SwipeMenuListView's SwipeMenuCreator (served by no registry): fills the menu of
 * each new row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
