/*
 * Shows an order's fare breakdown. initData passes order_id and couponsId from the intent, each 0
 * when missing, to OrderDetailPresenter. getOrderDetail then reveals the detail block and fills
 * each price row from the returned DataBean.
 */
package cn.seldenor.taxi.ui.activity

import android.text.TextUtils
import android.view.View

import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.presenter.OrderDetailPresenter

import kotlinx.android.synthetic.main.activity_taxiorderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity

class OrderDetailActivity : BaseActivity<OrderDetailActivity, OrderDetailPresenter>() {
    override fun initPresenter(): OrderDetailPresenter {

        return OrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_taxiorderdetail
    }

    override fun initData() {
        super.initData()
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        mPresenter.getOrderDetail(order_id,couponsId)
    }

    fun getOrderDetail(data: OrderDetailBean.DataBean) {
        ll_detail.visibility = View.VISIBLE
        // The total is shown without a unit, while every item below gets 元 appended, e.g. a
        // base_price of 12 shows as "12元".
        tx_price.text = "${data.total_prices}"
        base_price.text = "${data.base_price}元"
        toll_fee.text = "${data.toll_fee}元"
        luqiao_fee.text = "${data.luqiao_fee}元"
        thank_fee.text = "${data.thank_fee}元"
        parking_fee.text = "${data.parking_fee}元"
        luqiao_fee.text = "${data.luqiao_fee}元"
        coupon_value.text = "${data.coupon_value}元"
        // The actual-amount row shows only when actual_amount is non-empty and does not equal
        // total_prices, for example when a coupon lowered the amount paid.
        if (TextUtils.isEmpty(data.actual_amount)) {
            rl_actual_amount.visibility = View.GONE
        } else {
            if (data.actual_amount.equals(data.total_prices)) {
                rl_actual_amount.visibility = View.GONE
            } else {
                actual_amount.text = "${data.actual_amount}元"
            }
        }

    }


}
