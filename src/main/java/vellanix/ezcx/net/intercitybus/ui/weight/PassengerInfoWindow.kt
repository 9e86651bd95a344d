/*
 * Bottom popup for choosing passengers. ivClose dismisses it. tvAddInfo opens AddPassengerAty. The
 * list shows the fixed items "1" and "2" through PassengerInfo1Adapter. As in the other windows,
 * settings are assigned before create() and views are wired afterwards.
 */
package vellanix.ezcx.net.intercitybus.ui.weight

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import kotlinx.android.synthetic.main.pop_intercitybus_passengerinfo.view.*

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.PassengerInfo1Adapter
import vellanix.ezcx.net.intercitybus.ui.activity.AddPassengerAty

class PassengerInfoWindow(context: Activity) : CustomPopupWindow(context) {
    init {
        setPopLayoutId(R.layout.pop_intercitybus_passengerinfo)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        popBackgroundAlpha=1F
        create()
        initView()

    }

    private fun initView() {
        contentView.run {
            val ryPassengerList = findViewById<RecyclerView>(R.id.ryPassengerList)
            ivClose.setOnClickListener {
                dismiss()
            }
            tvAddInfo.setOnClickListener {
                // The activity is started from the window's Activity. The popup is not dismissed,
                // so it is still there when the user returns.
                view -> this@PassengerInfoWindow.context.startActivity(Intent(this@PassengerInfoWindow.context, AddPassengerAty::class.java))
            }

            //乘客人员信息
            ryPassengerList.layoutManager=LinearLayoutManager(this@PassengerInfoWindow.context)
            val items=listOf("1","2")
            val passengerInfo1Adapter=PassengerInfo1Adapter(this@PassengerInfoWindow.context,items,R.layout.intercity_item_selectpassenger)
            ryPassengerList.adapter=passengerInfo1Adapter
        }
    }
}
