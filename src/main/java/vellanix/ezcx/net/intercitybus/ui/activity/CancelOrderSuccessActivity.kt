/*
 * Cancel-success screen that lists passengers in a vertical RecyclerView through
 * PassengerInfoAdapter. Its presenter comes from initPresenter and its layout from getLayoutResId.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.support.v7.widget.LinearLayoutManager

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_cancelordersuccess.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.PassengerInfoAdapter
import vellanix.ezcx.net.intercitybus.presenter.CancelOrderSuccessPresenter

class CancelOrderSuccessActivity :BaseActivity<CancelOrderSuccessActivity,CancelOrderSuccessPresenter>() {
    override fun initPresenter(): CancelOrderSuccessPresenter {
        return CancelOrderSuccessPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_cancelordersuccess
    }

    override fun initData() {
        super.initData()
        ryPassenger.layoutManager = LinearLayoutManager(this)
        // The list is a fixed set of three strings, so three rows are drawn with
        // intercity_item_passenger and no order data feeds them.
        val  list = Arrays.asList("1","2","3")
        val adapter = PassengerInfoAdapter(this,list,R.layout.intercity_item_passenger)
        ryPassenger.adapter=adapter
    }

}
