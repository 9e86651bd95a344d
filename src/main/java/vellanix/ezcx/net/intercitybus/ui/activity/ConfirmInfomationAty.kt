/*
 * Confirmation screen that follows the charter layout pattern: the address row is hidden, the
 * start, end and time text are grey, the time string is fixed, and the commit button is relabelled
 * for booking.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.view.View

import kotlinx.android.synthetic.main.intercity_activity_confirminfomation.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.ConfirmInfomationPresenter

class ConfirmInfomationAty : BaseActivity<ConfirmInfomationAty,ConfirmInfomationPresenter>(){
    override fun initPresenter(): ConfirmInfomationPresenter {
        return ConfirmInfomationPresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_confirminfomation
    }

    override fun initData() {
        super.initData()
        rlAddress.visibility=View.GONE
        tvCommit.setOnClickListener {
            // Booking leads to CharterOrderActivity through BaseActivity's toActivity, given only
            // the target class.
            toActivity(CharterOrderActivity::class.java)
        }
        // The label is set in code, so it overrides whatever text the layout gives tvCommit.
        tvCommit.text="立即预订"
        tvStartPoi.setTextColor(resources.getColor(R.color.gray_333))
        tvEnd.setTextColor(resources.getColor(R.color.gray_333))
        tvTime.setTextColor(resources.getColor(R.color.gray_666))
        tvTime.text="4月10日  09：00 至 4月10日  18：00    1天"
    }
}
