/*
 * Shows a read-only price breakdown built from string extras on the launching Intent: the total,
 * car price, platform price and fees, each followed by the yuan sign, plus a fixed deposit notice.
 * It has no screen logic of its own, so a plain BasePresenter is supplied.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class PayDetailActivity : BaseActivity<PayDetailActivity, BasePresenter<PayDetailActivity>>() {
    override fun initPresenter(): BasePresenter<PayDetailActivity> {
        return BasePresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_paydetail
    }

    override fun initData() {
        super.initData()
        val platform_price = intent.getStringExtra("platform_price")
        val fees = intent.getStringExtra("fees")
        val total_price = intent.getStringExtra("total_price")
        val car_price = intent.getStringExtra("car_price")
        // The total is wrapped as 共…元, and SpannableUtil restyles the total_price part of that
        // text in app_color at size 18.
        findViewById<TextView>(R.id.price).setText(SpannableUtil.changePartText(this, 3, R.color.app_color, 18, "共" + total_price + "元", total_price))
        findViewById<TextView>(R.id.car_price).setText(car_price + "元")
        findViewById<TextView>(R.id.tv_baoxian).setText(platform_price + "元")
        findViewById<TextView>(R.id.tv_shouxufei).setText(fees + "元")
        findViewById<TextView>(R.id.yajin).setText("押金预授权金额\n(还车后15天内无违章，解除冻结押金)")
    }
}
