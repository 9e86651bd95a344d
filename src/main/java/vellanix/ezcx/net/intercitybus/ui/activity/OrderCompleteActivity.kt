/*
 * Shows the completed-order screen on the shared base activity, which is given its presenter by
 * initPresenter and its layout by getLayoutResId. initData fills the passenger list and then moves
 * focus onto the image view. onCreate calls fullScreen after the base setup.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import java.util.Arrays
import kotlinx.android.synthetic.main.intercity_activity_ordercomplete.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.PassengerInfoAdapter
import vellanix.ezcx.net.intercitybus.presenter.OrderCompletePresenter

/**
 * 订单完成
 */
class OrderCompleteActivity : BaseActivity<OrderCompleteActivity, OrderCompletePresenter>() {
    override fun initPresenter(): OrderCompletePresenter {
        return OrderCompletePresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_ordercomplete
    }

    override fun initData() {
        super.initData()
        ryPassenger.layoutManager = LinearLayoutManager(this)
        val strList = arrayOf("1", "2", "3")
        // The adapter gets a fixed list of three strings, so the passenger list always has three
        // entries.
        val adapter = PassengerInfoAdapter(this,Arrays.asList(*strList), R.layout.intercity_item_passenger)
        ryPassenger.adapter = adapter
        ryPassenger.setHasFixedSize(true)
        ryPassenger.isNestedScrollingEnabled = false
        // Making the image focusable in touch mode lets it take the first focus instead of the
        // passenger list.
        ivImg.isFocusable = true
        ivImg.isFocusableInTouchMode = true
        ivImg.requestFocus() // 获取焦点
    }

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
    }
}
