/*
 * Full-height bottom popup that inflates pop_intercitybus_pricedetail with the shared animation
 * and opacity settings. initView adds no data or listeners, so it shows only what the layout
 * holds.
 */
package vellanix.ezcx.net.intercitybus.ui.weight

import android.app.Activity
import android.view.ViewGroup

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.intercitybus.R

class PriceDetailWindow(context: Activity) : CustomPopupWindow(context) {
    init {
        setPopLayoutId(R.layout.pop_intercitybus_pricedetail)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        popBackgroundAlpha=1F
        create()
        initView()
    }

    private fun initView() {
    }
}
