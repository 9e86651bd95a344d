/*
 * A GridLayoutManager whose vertical scrolling can be switched off at runtime: canScrollVertically
 * reports true only when the flag set through setScrollEnabled is true and the superclass also
 * allows vertical scrolling, so horizontal behaviour is left to GridLayoutManager.
 */
package vellanix.ezcx.net.apublic.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * description: 自定义网格布局管理器，继承GridLayoutManager
 * <p>
 * 目的：实现禁止滑动
 */

public class NotSlideGridLayoutManager extends GridLayoutManager {
    /**
     * 是否可以滑动,默认可以滑动
     */
    private boolean isScrollEnabled = true;

    public NotSlideGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NotSlideGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NotSlideGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * RecyclerView asks canScrollVertically when it handles touch and fling, so a new value
     * applies to the next gesture without any relayout; false blocks vertical drag and fling only.
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag is checked first, so when it is true the result is exactly the superclass's,
        // for example false for a HORIZONTAL grid whatever the flag says.
        return isScrollEnabled && super.canScrollVertically();
    }
}
