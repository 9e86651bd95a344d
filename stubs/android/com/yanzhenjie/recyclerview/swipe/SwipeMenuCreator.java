/*
 * Stand-in for the 1.0 API of the SwipeRecyclerView library (see SwipeMenuAdapter).
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
