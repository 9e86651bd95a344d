/*
 * Screen that shows the charged fare breakdown for a finished order. initData shows the price
 * passed in the intent and asks PayOrderDetailPresenter for the details, using the order id and
 * coupon id. The result comes back through getOrderDetail, which fills in the fee rows. It hides
 * the actual-amount row when that amount is empty or matches the price already shown. The header's
 * right text opens AboutAty with type 38.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean
import cn.seldenor.yunda.driving.presenter.Impl.PayOrderDetailPresenter

import ezcx.seldenor.thirdlibrary.router.Router
import java.math.BigDecimal

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

class PayOrderDetailActivity : BaseActivity<PayOrderDetailActivity, PayOrderDetailPresenter>(), HeadLayout.OnRightTextClickListener{
    override fun initPresenter(): PayOrderDetailPresenter? {
        return PayOrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_orderdetail
    }

    override fun initData() {
        super.initData()
        // Declared without a type, so a missing extra gives null and the price label is left blank
        // instead of throwing.
        val price = intent.getStringExtra("price")//订单预估价格
        val order_id = intent.getIntExtra("order_id", 0)
        // Both ids default to 0 when the extras are absent.
        val couponsId: Int = intent.getIntExtra("couponsId", 0)
        findViewById<TextView>(R.id.tx_price).text = price
        mPresenter.getOrderDetail(order_id,couponsId)
        findViewById<HeadLayout>(R.id.headview).setOnRightTextClickListener(this)
    }
    override fun onRightTextClick() {
        val intent= Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 38)
        startActivity(intent)
    }
    //获取订单计费明细返回结果
    fun getOrderDetail(t: PayOrderDeatilBean?) {
        if (t != null){
            findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.start_mileage).text =
                    "起步价(含${t.data.start_mileage}公里)"
            findViewById<TextView>(R.id.start_price).text = "${t.data.starting_price}元" //起步价
            val exceed_mileage = t.data.exceed_mileage //里程
            val start_mileage: String =  t.data.start_mileage //公里
            // exceed_mileage is the distance driven; the label shows how far it goes beyond the
            // included mileage, and 0 when the trip stays within it.
            if(exceed_mileage.toDouble() <= start_mileage.toDouble()){
                findViewById<TextView>(R.id.exceed_mileage).text = "里程费(超起步0公里)"
            }else{
                // The subtraction uses BigDecimal to avoid floating-point noise. For example,
                // 12.50 and 10 give 2.50, which stripTrailingZeros and toPlainString turn into
                // "2.5", while 20 minus 10 prints "10" instead of "1E+1".
                findViewById<TextView>(R.id.exceed_mileage).text ="里程费(超起步${BigDecimal(exceed_mileage).subtract(BigDecimal(start_mileage)).stripTrailingZeros().toPlainString()}公里)"  //里程数
            }
            findViewById<TextView>(R.id.mileage_fee).text = "${t.data.exceed_mileage_fee}元"//里程费
            findViewById<TextView>(R.id.toll_fee).text = "${t.data.toll_fee}元"//过路费
            findViewById<TextView>(R.id.luqiao_fee).text = "${t.data.luqiao_fee}元"//路桥费
            findViewById<TextView>(R.id.refueling_fee).text = "${t.data.refueling_fee}元"//加油费
            findViewById<TextView>(R.id.coupon_value).text = "${t.data.coupon_value}元"//优惠劵
            // An empty or null actual amount hides the row entirely.
            if (TextUtils.isEmpty(t.data.actual_amount)){
                findViewById<RelativeLayout>(R.id.rl_actual_amount).visibility = View.GONE
            }else{
                // The comparison is plain string equality against the tx_price text set in
                // initData, so "30" and "30.00" count as different and the row is shown.
                if (t.data.actual_amount == findViewById<TextView>(R.id.tx_price).text.toString()){
                    findViewById<RelativeLayout>(R.id.rl_actual_amount).visibility = View.GONE
                }else{
                    // In this branch the row keeps its layout visibility, and only its amount text
                    // is filled in.
                    findViewById<TextView>(R.id.actual_amount).text = "${t.data.actual_amount}元"//实收
                }

            }
        }
        }


    }
