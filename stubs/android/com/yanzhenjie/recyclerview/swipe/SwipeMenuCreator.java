/*
 * Stand-in for the 1.0 interface of the recyclerview-swipe library (com.yanzhenjie), which no
 * registry serves any more (only 1.1, with another interface): a list whose rows open a menu of
 * buttons at their right end.
 */
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right menus of a row of this view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
