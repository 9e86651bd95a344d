/*
 * Shows an order's fee breakdown. initData reads order_id and couponsId, both defaulting to 0, and
 * asks the presenter for details. getOrderDetail then reveals the detail block and writes each fee
 * with "元" appended. The actual-amount row is hidden when that value is empty or equals the total.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_specialize_orderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.specializecar.R
import cn.seldenor.taxi.model.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.presenter.OrderDetailPresenter

class OrderDetailActivity : BaseActivity<OrderDetailActivity, OrderDetailPresenter>() {
    override fun initPresenter(): OrderDetailPresenter? {
        return OrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_specialize_orderdetail
    }

    override fun initData() {
        super.initData()
        // 获取订单id
        val order_id = intent.getIntExtra("order_id", 0)
        // 优惠券id
        val couponsId = intent.getIntExtra("couponsId", 0)
        // 查询订单详情接口
        mPresenter.getOrderDetail(order_id, couponsId)

    }

    /**
     * The detail container becomes visible only when this is called with data.
     */
    fun getOrderDetail(t: OrderDetailBean) {
        val dataBean = t.data
        // The total is written without the "元" suffix that every other amount gets.
        ll_detail.visibility = View.VISIBLE
        // 显示金额View
        // 总金额
        tx_price.text = ""+dataBean.total_prices
        // 里程费
        mileage_fee.text = dataBean.mileage_fee + "元"
        // 过路费
        toll_fee.text = dataBean.toll_fee + "元"
        luqiao_fee.text = dataBean.luqiao_fee + "元"
        thank_fee.text = dataBean.thank_fee + "元"
        // 停车费
        parking_fee.text = dataBean.parking_fee + "元"
        // 路桥费
        luqiao_fee.text = dataBean.luqiao_fee + "元"
        how_fee.text = dataBean.how_fee + "元"
        long_fee.text = dataBean.long_fee + "元"
        // 优惠金额
        coupon_value.text = dataBean.coupon_value + "元"
        // 实付金额
        if (TextUtils.isEmpty(t.data.actual_amount)) {
            rl_actual_amount.visibility = View.GONE
        } else if (t.data.actual_amount.equals(dataBean.total_prices)) {
            rl_actual_amount.visibility = View.GONE
        } else {
            // Only the text is set here, so the row keeps whatever visibility the layout gives it.
            actual_amount.text = t.data.actual_amount + "元"
        }


        // 跳转详情界面
        tv_result.setOnClickListener {
            // This assigns the activity's own intent property, replacing the intent it was started
            // with before type 37 is added and the next screen is started.
            intent = Router.invoke(this, "activity://app.AboutAty") as Intent
            intent.putExtra("type", 37)
            startActivity(intent)
        }
    }
}
