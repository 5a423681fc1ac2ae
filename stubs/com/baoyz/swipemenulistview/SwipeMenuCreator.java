// Stand-in for SwipeMenuListView's SwipeMenuCreator: fills the menu that a row swipes open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
