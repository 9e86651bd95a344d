/*
 * Stand-in for the 1.0 interface of the recyclerview-swipe library (com.yanzhenjie), which no
 * registry serves any more (only 1.1, with another interface): a list whose rows open a menu of
 * buttons at their right end.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The buttons of one side of a row's menu. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
