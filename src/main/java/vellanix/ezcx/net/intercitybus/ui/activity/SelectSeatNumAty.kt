/*
 * Shows the seat selection screen in full-screen mode. It has a back arrow that closes it, a
 * SeatNumAdapter list and a button that moves on to CommitOrderAty.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.intercity_activity_selectseat.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.SeatNumAdapter
import vellanix.ezcx.net.intercitybus.presenter.SelectSeatNumPresenter

/**
* 选座
*/
class SelectSeatNumAty : BaseActivity<SelectSeatNumAty,SelectSeatNumPresenter>() {

    override fun initPresenter(): SelectSeatNumPresenter {
        return SelectSeatNumPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_selectseat
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
    }
    override fun initData() {
        super.initData()

        ivBack.setOnClickListener {
            finish()
        }

        btnNext.setOnClickListener {
            // This activity is not finished here, so going back from CommitOrderAty returns to
            // this screen.
            startActivity(Intent(this, CommitOrderAty::class.java))
        }

        rySeatList.layoutManager = LinearLayoutManager(this)
        // SeatNumAdapter is built with no arguments, so whatever rows it shows come from the
        // adapter itself rather than from this activity.
        val seatListAdapter = SeatNumAdapter()
        rySeatList.adapter = seatListAdapter
    }

}
