/*
 * Stand-in for the 1.0 interface of the recyclerview-swipe library (com.yanzhenjie), which no
 * registry serves any more (only 1.1, with another interface): a list whose rows open a menu of
 * buttons at their right end.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/** One menu button: its background, image, width and height. */
public class SwipeMenuItem {
    int background;
    int image;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
