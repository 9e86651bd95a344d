/*
 * Shows one rental order's details to the car owner. initData reads the order id from the intent
 * and asks the presenter to load it. getCarOwnerOrderDetailSuccess then fills every view from the
 * loaded bean and stores the renter's mobile number in mUserTel. The call icon's click handler
 * later dials that number.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean
import cn.seldenor.yunda.carrental.presenter.CarOwnerOrderDetailPresenter

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class CarOwnerOrderDetailActivity : BaseActivity<CarOwnerOrderDetailActivity, CarOwnerOrderDetailPresenter>(), View.OnClickListener {

    /**
     * Holds the renter's mobile from the last successful load. It is read only in onClick, and the
     * call icon gets its listener in the same method that sets this field.
     */
    private var mUserTel: String? = null

    override fun initPresenter() = CarOwnerOrderDetailPresenter()

    override fun getLayoutResId() = R.layout.carrental_activity_car_owner_order_detail

    override fun initData() {
        super.initData()
        // If the intent has no "orderId" extra, this is 0, and the presenter is asked for order 0.
        val orderId = intent.getIntExtra("orderId", 0)
        mPresenter.getCarOwnerOrderDetail(orderId)
    }

    //车主订单详情成功
    fun getCarOwnerOrderDetailSuccess(data: CarOwnerOrderDetailBean.DataBean) {
        mUserTel = data.mobile 
        //状态
        findViewById<TextView>(R.id.tvOrderState).text = when(data.state) {
            -1 -> getString(R.string.carrental_have_cancel)//已取消
            0 -> getString(R.string.carrental_appointment)//预约中
            1 -> getString(R.string.carrental_running)//使用中
            2 -> getString(R.string.carrental_have_finish)//已完成
            else -> ""
        }
        //订单号
        findViewById<TextView>(R.id.tvOrderSn).text = "${getString(R.string.carrental_order_sn)}：${data.order_sn}"
        // This activity is passed to Glide, so the image loads below are tied to the activity's
        // lifecycle.
        val activity = this@CarOwnerOrderDetailActivity
        //车辆图片
        Glide.with(activity).load(if (data.car_images.isEmpty()) R.mipmap.carrental_big_car else data.car_images[0])
                .skipMemoryCache(true).into(findViewById<ImageView>(R.id.ivCarImg))
        //车型
        findViewById<TextView>(R.id.tvCarModel).text = data.car_model
        //车的信息
        findViewById<TextView>(R.id.tvCarInfo).text = "${data.bian_su_xiang} | ${data.zuo_wei_shu}${getString(R.string.carrental_seat)} | ${data.pai_liang}L"
        //车牌号
        findViewById<TextView>(R.id.tvCarPlateNumber).text = data.plate_number
        //用户头像
        Glide.with(activity)
                .load(if (data.avatar.isNullOrEmpty()) R.mipmap.avatar else data.avatar)
                .skipMemoryCache(true).transform(GlideCircleTransformer(activity))
                .into(findViewById<ImageView>(R.id.ivUserAvatar))
        //用户昵称
        findViewById<TextView>(R.id.tvUserName).text = data.user_name
        //电话
        findViewById<ImageView>(R.id.ivCall).visibility =
                when(data.state) {
                    // The call icon shows only while the order is booked (0) or in use (1).
                    // Cancelled, finished and unknown states hide it.
                    0, 1 -> View.VISIBLE
                    else -> View.GONE
                }
        // The listener is attached in every state, but a view set to GONE gets no clicks. Dialing
        // is therefore only reachable in states 0 and 1.
        findViewById<ImageView>(R.id.ivCall).setOnClickListener(this)
        //预计取车地点
        findViewById<TextView>(R.id.tvStartAddress).text = data.pick_address
        //预计还车地点
        findViewById<TextView>(R.id.tvEndAddress).text = data.jiaoche_address
        //用车时间
        val useCarTimeStr = "${getString(R.string.carrental_use_car_time)}\n${data.start_time}"
        findViewById<TextView>(R.id.tvStartTime).text = SpannableUtil.changePartText(
                this, 3, R.color.gray_999, resources.getDimension(R.dimen.text_desc),
                useCarTimeStr, getString(R.string.carrental_use_car_time))
        //还车时间
        val returnCarTimeStr = "${getString(R.string.carrental_return_car_time)}\n${data.end_time}"
        findViewById<TextView>(R.id.tvEndTime).text = SpannableUtil.changePartText(
                this, 3, R.color.gray_999, resources.getDimension(R.dimen.text_desc),
                returnCarTimeStr, getString(R.string.carrental_return_car_time))
        //用车时长
        val during = (DateTimeUtil.changeTimeSeconds(data.end_date).toLong() -
                DateTimeUtil.changeTimeSeconds(data.start_date).toLong()) / 3600
        // `during` is whole hours between start_date and end_date, with the values from
        // changeTimeSeconds treated as seconds. Integer division drops partial hours. For example,
        // 180000 seconds gives 50 hours, shown as 2 days 2 hours.
        findViewById<TextView>(R.id.tvDuringTime).text = "(${during / 24}${getString(R.string.carrental_day)}" +
                "${during % 24}${getString(R.string.carrental_hour)})"
        //价格
        findViewById<TextView>(R.id.tvPrice).text = "${data.car_price}${getString(R.string.carrental_yuan)}"
    }

    /**
     * Only a click on ivCall does anything. It dials the stored mobile through callMobile, and
     * clicks on any other view are ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivCall -> { callMobile(mUserTel) }
        }
    }
}
