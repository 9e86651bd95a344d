/*
 * Shows one car-rental order's details. initData reads the order id, status and origin from the
 * launching Intent and asks the presenter for the detail. getOrderDetail then fills the views from
 * the returned bean and wires every click handler. Status decides the state text and whether the
 * cancel and evaluation controls appear. Cancelling goes through a lazily created
 * CancelOrderWindow whose confirm action asks the presenter to cancel, and cancelSuccess then
 * closes the dialog and leaves the screen.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Intent
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.OrderDetailPresenter
import cn.seldenor.yunda.carrental.widget.CancelOrderWindow

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.carrent_activity_orderdetail.*

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil

/**
 * @描述 订单详情页
 */

class OrderDeatilActivity : BaseActivity<OrderDeatilActivity, OrderDetailPresenter>() {
    var order_id: Int = 0
    /**
     * Handled values are 0 (accepted, awaiting pickup), 1 (in use) and 2 (completed); any other
     * value keeps the layout's default state text and leaves both cancel controls visible.
     */
    var status: Int = 0
    /**
     * Only decides what cancelSuccess does: 0 posts a refresh event and closes other activities,
     * while any other value just finishes this screen.
     */
    var from: Int = 0

    override fun initPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_orderdetail
    }

    override fun initData() {
        super.initData()
        // Extras are read before the request so the presenter receives the real id; each missing
        // extra falls back to 0.
        order_id = intent.getIntExtra("order_id", 0)
        status = intent.getIntExtra("status", 0)
        from = intent.getIntExtra("from", 0)
        mPresenter.getOrderDetail(order_id)
        // Navigation and call controls are shown, and the separate time labels are hidden, before
        // any detail data arrives.
        layout_icon.visibility = View.VISIBLE
        start_navigation.visibility = View.VISIBLE
        end_navigation.visibility = View.VISIBLE
        iv_call.visibility = View.VISIBLE
        tv_starttime.visibility = View.GONE
        tv_endtime.visibility = View.GONE
    }

    fun getOrderDetail(data: OrderDetailBean.DataBean?) {
        // The item area stays hidden until detail data has been bound.
        ll_item.visibility=View.VISIBLE
        when (status) {
            0 -> {
                tv_state.setText("车主已经接单，快去取车")
            }
            1, 2 -> {
                tv_state.setText(if (status == 2) "已完成" else "正在用车中")
                tv_cancel.visibility = View.GONE
                btn_cancel.visibility = View.GONE

            }
        }
        // Evaluation is offered only for completed orders that have no reply yet; a null data
        // throws here for status 2, and at the order number line otherwise.
        if (status == 2 && data!!.reply == null) {
            tv_pinjia.visibility = View.VISIBLE
            tv_pinjia.setOnClickListener {
                var intent = Intent(this, EvaluationActivity::class.java)
                intent.putExtra("order_id", order_id)
                intent.putExtra("from", 1)
                // Car details travel as extras, with from set to 1, so the evaluation screen
                // receives them with the order id.
                intent.putExtra("car_model", data!!.car_model)
                intent.putExtra("bian_su_xiang", data!!.bian_su_xiang)
                intent.putExtra("zuo_wei_shu", data!!.zuo_wei_shu)
                intent.putExtra("pai_liang", data!!.pai_liang)
                intent.putExtra("car_images", data!!.car_images)
                intent.putExtra("plate_number", data!!.plate_number)
                startActivity(intent)
            }

        }
        tv_ordernum.setText("订单号：" + data!!.order_sn)
        Glide.with(this)
                .load(data!!.car_images)
                .into(iv_car)
        tv_carname.setText(data!!.car_model)
        tv_biansu.setText(data!!.bian_su_xiang + " |")
        tv_zuowei.setText(data!!.zuo_wei_shu + " 座" + " |")
        tv_pai_liang.setText(data!!.pai_liang + "L")
        tv_carnum.setText(data!!.plate_number)
        tv_startaddress.setText(data!!.pick_address)
        tv_end_address.setText(data!!.jiaoche_address)
        Glide.with(this).load(data!!.avatar).transform(GlideCircleTransformer(this)).into(iv_icon)
        tv_name.setText(data!!.nickname)
        tv_jiedan.setText(data!!.fulfil_rate)
        iv_call.setOnClickListener {
            callMobile(data!!.mobile)
        }

        // Assumes the "yyyy-MM-dd HH:mm:ss" shape: characters 5 to 9 are "MM-dd"; a shorter string
        // throws.
        start_date.setText(data!!.start_date.substring(5, 10))
        end_date.setText(data!!.end_date.substring(5, 10))
        // Removing the space gives "yyyy-MM-ddHH:mm:ss", so characters 10 and 11 are the hour
        // digits, shown after the weekday and followed by 点.
        start_week.setText(TimeUtil.getWeekOfDate(TimeUtil.stringToDate(data!!.start_date, "yyyy-MM-dd HH:mm:ss")) + " " + data!!.start_date.replace(" ", "").substring(10, 12) + "点")
        end_week.setText(TimeUtil.getWeekOfDate(TimeUtil.stringToDate(data!!.end_date, "yyyy-MM-dd HH:mm:ss")) + " " + data!!.end_date.replace(" ", "").substring(10, 12) + "点")
        // Both timestamps are parsed with the same pattern and multiplied by 1000 before being
        // passed to the day-and-hour formatter.
        tv_all_time.setText(DateTimeUtil.getTimeDayAndHour(DateTimeUtil.changeTimeSecond(data!!.start_date, "yyyy-MM-dd HH:mm:ss") * 1000, DateTimeUtil.changeTimeSecond(data!!.end_date, "yyyy-MM-dd HH:mm:ss") * 1000))
        tv_help.setOnClickListener {
        }
        // The text and button cancel controls open the same dialog.
        tv_cancel.setOnClickListener {
            showCancelWindow()
        }
        btn_cancel.setOnClickListener {
            showCancelWindow()
        }
        tv_price.setText(data!!.total_price + "元")
        rl_total.setOnClickListener {
            var intent = Intent(this, PayDetailActivity::class.java)
            intent.putExtra("platform_price",data!!.platform_price)
            intent.putExtra("fees",data!!.fees)
            intent.putExtra("total_price",data!!.total_price)
            intent.putExtra("car_price",data!!.car_price)
            startActivity(intent)
        }
        // The stored location is read once when data is bound; the listeners below capture these
        // values, so later updates are not seen until the next bind.
        var lat = SPUtils.get(this, "lat", "") as String
        var lon = SPUtils.get(this, "lon", "") as String
        start_navigation.setOnClickListener {
            if (lat.isEmpty() || lon.isEmpty()) return@setOnClickListener
            CarrentalNavigateActivity.actionStart(this,lat.toDouble(),lon.toDouble(),data!!.pick_lat.toDouble(),data!!.pick_lng.toDouble(),1)
        }
        end_navigation.setOnClickListener {
            if (lat.isEmpty() || lon.isEmpty()) return@setOnClickListener
            CarrentalNavigateActivity.actionStart(this,lat.toDouble(),lon.toDouble(),data!!.jiao_che_lat.toDouble(),data!!.jiao_che_lng.toDouble(),1)
        }
    }

    //取消订单
    // JVM getter name avoids clashing with Activity.getWindow()
    @get:JvmName("getWindow_2")
    var window: CancelOrderWindow? = null
    private fun showCancelWindow() {
        // The dialog is created once and reused, but its cancel listener is set again on each
        // show, always to cancel the current order_id.
        if (window == null) window = CancelOrderWindow(this)
        window!!.setOnCancelOnclickListener {
            mPresenter.cancelOrder(order_id)
        }
        window!!.show()
    }

    fun cancelSuccess() {
        // Dismissing and clearing the field makes the next showCancelWindow build a new dialog.
        if (window != null) {
            window!!.dismiss()
            window = null
        }

        // For origin 0, the refresh event is posted before the other activities are finished by
        // class name.
        if (from == 0) {
            EventBus.getDefault().post(UserHomeEnum.reFrshData)
            ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
        } else {
            finish()
        }
    }
}
