/*
 * Stand-in for the 1.0 API of the SwipeRecyclerView library (com.yanzhenjie), which the registry
 * serves only in a later, different API. See SwipeMenuAdapter.
 */
package com.yanzhenjie.recyclerview.swipe;

/** The open menu of a row, handed to the menu item's click listener. */
public interface Closeable {
    void smoothCloseMenu();

    void smoothCloseRightMenu();
}
