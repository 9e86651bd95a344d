/*
 * Stand-in for the 1.0 interface of the recyclerview-swipe library (com.yanzhenjie), which no
 * registry serves any more (only 1.1, with another interface): a list whose rows open a menu of
 * buttons at their right end.
 */
package com.yanzhenjie.recyclerview.swipe;

/** Hears a tap on a menu button: the row, the button's index and the side (-1 right, 1 left). */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
