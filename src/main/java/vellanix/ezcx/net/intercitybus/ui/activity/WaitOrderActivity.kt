/*
 * Shows the waiting screen in full-screen mode, with a passenger list of three fixed items.
 * initData sets up the list so that it scrolls with its parent, and then moves focus to ivImg.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_waitorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.PassengerInfoAdapter
import vellanix.ezcx.net.intercitybus.presenter.WaitOrderPresenter

/**
 * description : 等待接单
 */

class WaitOrderActivity : BaseActivity<WaitOrderActivity, WaitOrderPresenter>() {

    override fun initPresenter(): WaitOrderPresenter {
        return WaitOrderPresenter()
    }

    override fun getLayoutResId(): Int = R.layout.intercity_activity_waitorder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
    }

    override fun initData() {
        super.initData()

        ryPassenger.layoutManager = LinearLayoutManager(this)
        val pList = Arrays.asList("1", "2", "3")
        val PassengerInfoAdap = PassengerInfoAdapter(this, pList, R.layout.intercity_item_passenger)
        ryPassenger.adapter = PassengerInfoAdap

        // A fixed size and disabled nested scrolling leave scrolling to the enclosing view instead
        // of the list.
        ryPassenger.setHasFixedSize(true)
        ryPassenger.isNestedScrollingEnabled = false

        // Making ivImg focusable and requesting focus keeps the initial focus off the list rows.
        ivImg.isFocusable = true
        ivImg.isFocusableInTouchMode = true
        ivImg.requestFocus()

    }

}
