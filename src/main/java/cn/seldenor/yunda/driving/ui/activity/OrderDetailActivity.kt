/*
 * Screen that shows the estimated fare breakdown before an order. initData reads the distance,
 * city code and estimated price from the intent, shows the price at once and asks
 * GetOrderDetailPresenter for the breakdown. The result comes back through getOrderDetail, which
 * reveals the detail block and fills in its labels. The header's right text opens AboutAty with
 * type 39.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.OrderBean
import cn.seldenor.yunda.driving.presenter.Impl.GetOrderDetailPresenter

import ezcx.seldenor.thirdlibrary.router.Router

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

class OrderDetailActivity : BaseActivity<OrderDetailActivity, GetOrderDetailPresenter>(),HeadLayout.OnRightTextClickListener{
    override fun initPresenter(): GetOrderDetailPresenter {
        return GetOrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_orderdetail
    }

    override fun initData() {
        super.initData()
        // Defaults to 0 when the intent has no offer_distance extra.
        val offer_distance = intent.getIntExtra("offer_distance", 0)
        // The city_code and price extras must be present, because declaring these values as String
        // makes Kotlin throw when getStringExtra returns null.
        val zipCode:String = intent.getStringExtra("city_code")
        val price: String = intent.getStringExtra("price")//订单预估价格
        findViewById<TextView>(R.id.tx_price).text = price
        mPresenter.getOrderDetail(offer_distance, zipCode,price)
        findViewById<HeadLayout>(R.id.headview).setOnRightTextClickListener(this)
    }

    override fun onRightTextClick() {
        val intent= Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 39)
        startActivity(intent)
    }

    //获取订单计费明细返回结果
    fun getOrderDetail(orderBean: OrderBean.DataBean) {
        // The detail block appears only once a result arrives, so it stays as the layout defines
        // it until then.
        findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.start_mileage).text =
                "起步价(${orderBean.start_mileage})"
        findViewById<TextView>(R.id.exceed_mileage).text =
                "里程费(${orderBean.exceed_mileage})"
        // Values are shown as received with a 元 suffix; a start_price of 30 displays "30元".
        findViewById<TextView>(R.id.start_price).text = "${orderBean.start_price}元"
        findViewById<TextView>(R.id.mileage_fee).text = "${orderBean.mileage_fee}元"
    }

}
