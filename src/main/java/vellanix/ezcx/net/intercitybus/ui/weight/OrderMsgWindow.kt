/*
 * Bottom popup that lists the strings of the order_msg array resource in a vertical list and
 * closes when tvKnow is tapped. Layout, animation, full height and opacity are set before create()
 * is called, and views are wired only after it.
 */
package vellanix.ezcx.net.intercitybus.ui.weight

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.WindowManager

import kotlinx.android.synthetic.main.intercity_dialog_order_msg.view.*

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.OrderMsgAdapter

class OrderMsgWindow(context: Activity) : CustomPopupWindow(context) {
    init {
        popLayoutId = R.layout.intercity_dialog_order_msg
        popAnimStyleId = R.style.showBottomPopAnim
        popHeight = WindowManager.LayoutParams.MATCH_PARENT
        popBackgroundAlpha = 1F
        create()
        initview()
    }


    private fun initview() {
        contentView.apply {
            // Inside apply the receiver is the content view, so the window's Activity is named
            // explicitly rather than the view's own context.
            ryMsg.layoutManager = LinearLayoutManager(this@OrderMsgWindow.context)
            val stringArray = this@OrderMsgWindow.context.resources.getStringArray(R.array.order_msg)
            val items = stringArray.asList()
            val adapter = OrderMsgAdapter(this@OrderMsgWindow.context, items, R.layout.intercity_item_ordermsg)
            ryMsg.adapter = adapter
            tvKnow.setOnClickListener {
                dismiss()
            }
        }

    }
}
