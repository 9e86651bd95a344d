/*
 * Shows a rental order summary and submits the order through the presenter, with an optional
 * coupon. The summary is filled from string extras and a serialized RentBean.DataBean in the
 * launching intent. initData fills the views and wires the click handlers. Picking a coupon opens
 * MyCouponAty with request code 100; onActivityResult stores the returned coupon_id and asks the
 * presenter to reprice, and setCoupnPrice redraws the totals from a SelectCoupnBean result.
 * Submitting needs the agreement checkbox ticked; confirmOrder then opens the payment screen with
 * a ConfirmOrderBean's order id and price.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean
import cn.seldenor.yunda.carrental.model.bean.RentBean
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean
import cn.seldenor.yunda.carrental.presenter.CommitOrderPresenter

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class CommitOrderAty : BaseActivity<CommitOrderAty, CommitOrderPresenter>() {

    /**
     * Stays 0 until a coupon is returned, so an order submitted without picking one passes 0 to
     * the presenter.
     */
    var coupon_id = 0
    /**
     * Set once from the rent data and never changed by setCoupnPrice, so every reprice starts from
     * the undiscounted total rather than an already discounted one.
     */
    var totalPrice = 0.0
    var device_id = ""
    var start_date = ""
    var end_date = ""

    override fun initPresenter() = CommitOrderPresenter()

    override fun getLayoutResId() = R.layout.carrental_activity_commitorder

    override fun initData() {
        super.initData()
        start_date = intent.getStringExtra("start_date")
        end_date = intent.getStringExtra("end_date")
        device_id = intent.getStringExtra("device_id")
        // Forced cast: launching without a serializable "data" extra throws here.
        val data: RentBean.DataBean = intent.extras.getSerializable("data") as RentBean.DataBean
        // Only the first image is shown; an empty or null list leaves the image view untouched.
        if (data.car_images != null && data.car_images.size > 0) {
            Glide.with(this).load(data.car_images[0]).into(findViewById<ImageView>(R.id.iv_car))
        }
        findViewById<TextView>(R.id.tv_carname).text = data.car_model
        findViewById<TextView>(R.id.tv_carnum).text = data.plate_number
        findViewById<TextView>(R.id.tv_pai_liang).text = data.pai_liang.toString() + "L"
        findViewById<TextView>(R.id.tv_startaddress).text = data.address
        findViewById<TextView>(R.id.tv_end_address).text = data.jiaoche_address
        findViewById<TextView>(R.id.tv_starttime).text = data.start_time
        findViewById<TextView>(R.id.tv_endtime).text = data.end_time
        findViewById<TextView>(R.id.tv_zujin).text = data.car_price.toString() + "元"
        // For example, a platform_price of 30 shows "1*30".
        findViewById<TextView>(R.id.tv_num).text = "1*" + data.platform_price
        findViewById<TextView>(R.id.tv_baoxian).text = data.platform_price.toString() + "元"
        findViewById<TextView>(R.id.tv_fees).text = data.fees.toString() + "元"
        findViewById<TextView>(R.id.total_price).text = data.total_price.toString() + "元"
        totalPrice = data.total_price
        // The label and the click handler below both test coupon_count, so with 0 coupons the text
        // says none are available and a tap does nothing.
        findViewById<TextView>(R.id.tx_coupon).text = if (data.coupon_count == 0) "暂无优惠券" else "选择使用优惠券"
        findViewById<TextView>(R.id.tx_coupon).setOnClickListener {
            if (data.coupon_count == 0) {
                return@setOnClickListener
            }
            val intent: Intent = Intent(this,MyCouponAty::class.java)
            // The coupon list receives the undiscounted total from the rent data.
            intent.putExtra("price",data.total_price)
            startActivityForResult(intent,100)
        }
        // The same text pattern is rebuilt in setCoupnPrice with the discounted price, so wording
        // changes must be made in both places.
        findViewById<TextView>(R.id.tv_total_price).text = SpannableUtil.changePartText(this, 3, R.color.gray_666, 18, "总价" + data.total_price.toString() + "元（还车结算）", data.total_price.toString())
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val checkBox = findViewById<CheckBox>(R.id.cb_slect)
            // Submission stops here until the agreement box is ticked.
            if (!checkBox.isChecked) {
                Toast.makeText(this, "请先勾选demo出行租车服务", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // coupon_id is read at click time, so the most recent coupon returned by
            // onActivityResult is the one sent.
            mPresenter.showCommitDialog(device_id, start_date, end_date,coupon_id)
        }
        findViewById<LinearLayout>(R.id.ll_check).setOnClickListener { v: View ->
            val checkBox = findViewById<CheckBox>(R.id.cb_slect)
            // Tapping anywhere on the row flips the checkbox, not just tapping the box itself.
            checkBox.isChecked = !findViewById<CheckBox>(R.id.cb_slect).isChecked
        }
    }

    /**
     * 确认订单
     */
    fun confirmOrder(data: ConfirmOrderBean.DataBean?) {
        val intent = Intent(this, PayMentActivity::class.java)
        // Non-null assertion: a null result throws before any navigation.
        intent.putExtra("order_id", data!!.order_id)
        // The price is sent as a String extra, not a number.
        intent.putExtra("price", data.price.toString())
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or another request code leaves coupon_id and the shown prices
        // unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null){
            // Falls back to 0 if the result carries no coupon_id.
            coupon_id = data.getIntExtra("coupon_id",0)
            Log.e("coupon_id",coupon_id.toString())
            mPresenter.selectCoupn(coupon_id,totalPrice)
        }
    }

    /**
     * Only the labels change here; totalPrice keeps the base total used for the next reprice.
     */
    fun setCoupnPrice(data: SelectCoupnBean.DataBean) {
        findViewById<TextView>(R.id.total_price).text = data.price.toString() + "元"
        findViewById<TextView>(R.id.tv_total_price).text = SpannableUtil.changePartText(this, 3, R.color.gray_666, 18, "总价" + data.price.toString() + "元（还车结算）", data.price.toString())
        findViewById<TextView>(R.id.tx_coupon).text = "优惠券抵扣" + data.offer_price.toString() +"元"
    }
}
