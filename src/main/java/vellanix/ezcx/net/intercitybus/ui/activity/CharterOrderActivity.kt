/*
 * Charter-order screen. After BaseActivity's initData runs, it hides the address row, sets the
 * text colours for start, end and time, and fills in the time line.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.view.View

import kotlinx.android.synthetic.main.intercity_activity_charterorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.CharterOrderPresenter

class CharterOrderActivity : BaseActivity<CharterOrderActivity,CharterOrderPresenter>(){
    override fun initPresenter(): CharterOrderPresenter {
        return CharterOrderPresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_charterorder
    }
    override fun initData() {
        super.initData()
        rlAddress.visibility=View.GONE
        tvStartPoi.setTextColor(resources.getColor(R.color.gray_333))
        tvEnd.setTextColor(resources.getColor(R.color.gray_333))
        tvTime.setTextColor(resources.getColor(R.color.gray_666))
        // The period is a literal string, so every visit shows the same dates and the same one-day
        // length.
        tvTime.text="4月10日  09：00 至 4月10日  18：00    1天"
    }
}
