/*
 * Stand-in for the 1.0 API of the SwipeRecyclerView library (see SwipeMenuAdapter).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One button of a row's menu. */
public class SwipeMenuItem {
    private final Context context;
    private String text = "";
    private int textColor = Color.WHITE;
    private int textSize = 16;
    private int backgroundColor = Color.RED;
    private int backgroundDrawable;
    private int image;
    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int height = LinearLayout.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        backgroundDrawable = resId;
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

    TextView toView() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setGravity(Gravity.CENTER);
        if (backgroundDrawable != 0) {
            view.setBackgroundResource(backgroundDrawable);
        } else {
            view.setBackgroundColor(backgroundColor);
        }
        if (image != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }
}
