// Replacement for the swipe menu library's creator: fills the menu that a swiped row shows.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
