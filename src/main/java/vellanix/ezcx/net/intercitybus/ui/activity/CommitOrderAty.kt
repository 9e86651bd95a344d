/*
 * Order commit screen. onCreate switches to full screen and wires two buttons: one submits the
 * order and the other adds a passenger through PassengerInfoWindow.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.content.Intent
import android.os.Bundle

import kotlinx.android.synthetic.main.intercity_activity_commitorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.CommitOrderPresenter
import vellanix.ezcx.net.intercitybus.ui.weight.OrderMsgWindow
import vellanix.ezcx.net.intercitybus.ui.weight.PassengerInfoWindow

class CommitOrderAty : BaseActivity<CommitOrderAty,CommitOrderPresenter>(){
    override fun initPresenter(): CommitOrderPresenter {
        return CommitOrderPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_commitorder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
        // One tap both shows OrderMsgWindow and starts PayOrderActivity, and navigation does not
        // wait for the window.
        tvCommit.setOnClickListener {
            showMsgDialog()
            startActivity(Intent(this, PayOrderActivity::class.java))
        }
        tvAdd.setOnClickListener {
            // Each tap creates a new window.
            PassengerInfoWindow(this).show()
        }
    }

    fun showMsgDialog(){
        OrderMsgWindow(this).show()

    }


}
