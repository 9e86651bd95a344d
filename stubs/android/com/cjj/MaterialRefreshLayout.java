/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library, which no registry serves: a
 * container for the list it refreshes.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
