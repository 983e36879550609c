// Part of a small working replacement for the SwipeMenuListView library (not available here):
// fills in the menu of a row when SwipeMenuListView makes the row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
