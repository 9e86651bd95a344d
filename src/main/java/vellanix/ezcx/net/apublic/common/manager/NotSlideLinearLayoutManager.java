/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime:
 * canScrollVertically reports true only when the flag from setScrollEnabled is true and the
 * superclass also allows vertical scrolling, leaving horizontal scrolling to LinearLayoutManager.
 */
package vellanix.ezcx.net.apublic.common.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * description: 自定义线性布局管理器，继承LinearLayoutManager
 * <p>
 * 目的：实现禁止滑动
 */

public class NotSlideLinearLayoutManager extends LinearLayoutManager {

    /**
     * 是否可以滑动,默认可以滑动
     */
    private boolean isScrollEnabled = true;

    public NotSlideLinearLayoutManager(Context context) {
        super(context);
    }

    public NotSlideLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NotSlideLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * RecyclerView consults canScrollVertically on touch and fling, so the new value applies from
     * the next gesture; false stops vertical drag and fling but not horizontal scrolling.
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // With the flag true the result equals the superclass's, e.g. false for HORIZONTAL
        // orientation, so the flag can only remove scrolling, never add it.
        return isScrollEnabled && super.canScrollVertically();
    }
}
