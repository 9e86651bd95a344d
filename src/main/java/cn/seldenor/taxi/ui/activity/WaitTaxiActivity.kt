/*
 * onCreate restores the screen from the state extra and starts asking for the order's status over
 * the WebSocket every 15 s. Replies arrive as EventData through EventBus and go to onStatus, which
 * moves the UI forward only. The flags accepted, onTrip, arrived and cancelled make each step run
 * once, however often a status repeats. The first driver info starts one background loop that
 * reads the car's track from Redis and posts the last point to the main thread. On arrival the
 * fare is fetched, and paying goes through TaxiPayWindow's callbacks. Alipay results return
 * through getRusult and WeChat results as WxPayResult events; both lead to paySuccess and the
 * rating panel. onDestroy stops the timers, the loop and every dialog.
 */
package cn.seldenor.taxi.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.PayMentBean
import cn.seldenor.taxi.weight.TaxiCancelOrderWindow
import cn.seldenor.taxi.weight.TaxiPayWindow
import cn.seldenor.taxi.weight.TaxiStrokeTipWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.example.xlhratingbar_lib.XLHRatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.HashMap
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.specialize_activity_tripdetail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import redis.clients.jedis.Jedis

import rx.Observable
import rx.Observer

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.constant.NetConfig
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans
import vellanix.ezcx.net.apublic.model.entity.EventData
import vellanix.ezcx.net.apublic.model.entity.JedisBean
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.presenter.view.PayView
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtils

/**
 * The taxi trip: waiting for a taxi, the driver on his way and on the trip (the order's status over
 * the WebSocket, the driver's track from Redis), then the fare, paying and rating the driver.
 * Extras: order_id, state (0 waiting, 1 taken, 2 on the trip, 3 arrived, 4 paid but not rated,
 * 6/7 done), startLat/startLon, endLat/endLon, createtime (seconds, when the order was placed).
 * The special car's trip screen has the same layout.
 */
class WaitTaxiActivity : BaseActivity<WaitTaxiActivity, BasePresenter<WaitTaxiActivity>>(), View.OnClickListener,
        XLHRatingBar.OnRatingChangeListener, TaxiPayWindow.PayOnclickListener, PayView,
        TaxiCancelOrderWindow.OnCancelOnclickListener, WebSocketUtils.WebSocketConnectListener {

    /**
     * A plain presenter is enough, because this screen only uses its observerListener through
     * request.
     */
    override fun initPresenter(): BasePresenter<WaitTaxiActivity> = BasePresenter()

    override fun getLayoutResId(): Int = R.layout.specialize_activity_tripdetail

    /**
     * Read from the extras in onCreate; a missing extra leaves 0, which matches no status reply.
     */
    var order_id: Int = 0
    var driver_id: Int = 0
    var state: Int = 0
    /**
     * Public so that EmergencyCallView can dismiss and clear it once the emergency call has been
     * taken.
     */
    var emergencyWindow: AlertDialog? = null
    private var uid = 0
    private var token = ""
    private var driverMobile = ""
    /**
     * 0 means no coupon; it is sent when fetching the amount and then replaced by the coupon the
     * server chose.
     */
    private var couponsId = 0
    private var dueAfterCoupon = ""
    /**
     * Seconds since the order was placed; waitTimer shows this value and counts it up.
     */
    private var waited = 0
    /**
     * One-way flags: once a flag is set, its block in onStatus never runs again, so repeated
     * statuses cause no repeated requests or dialogs.
     */
    private var accepted = false
    private var onTrip = false
    private var arrived = false
    private var cancelled = false
    private var cancelDialog: AlertDialog? = null
    private var cancelWindow: TaxiCancelOrderWindow? = null
    private var payWindow: TaxiPayWindow? = null
    private var tipWindow: TaxiStrokeTipWindow? = null
    private lateinit var aMap: AMap
    private var carMarker: Marker? = null
    private val handler = Handler()
    /**
     * A single thread, so at most one track loop runs; strokeId == -1 in showDriver decides when
     * it is started.
     */
    private val trackReader = Executors.newSingleThreadExecutor()
    /**
     * Written on the main thread and read by the track loop, hence volatile; -1 means tracking has
     * not started.
     */
    @Volatile
    private var strokeId = -1
    /**
     * Cleared in onDestroy so the track loop leaves at its next check.
     */
    @Volatile
    private var tracking = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        uid = SPUtils.get(this, "uid", 0) as Int
        token = SPUtils.get(this, "token", "") as String
        val createtime = intent.getIntExtra("createtime", 0)
        if (createtime > 0) {
            // For example, now at 1000100 s with createtime 1000000 gives 100, which waitTimer
            // shows as 01:40.
            waited = (System.currentTimeMillis() / 1000 - createtime).toInt()
        }
        // The map view needs its lifecycle call before initMap reads mapview.map.
        mapview.onCreate(savedInstanceState)
        initMap()
        for (view in listOf<View>(cancel, cancel_order, card_xiaofei, tx_help_call, call_police, img_call, tx_share, tx_help, btn_topay,
                tx_lookdetails, btn_specialize_comment, iv_close, tocomment, lookdetail, detailclose)) {
            view.setOnClickListener(this)
        }
        rating.setOnRatingChangeListener(this)
        // State 0 runs the wait timer; 1–3 are replayed through onStatus; 4 is shown as arrived
        // and opens the rating; every other value is shown as finished.
        when (state) {
            0 -> {
                card_xiaofei.visibility = View.VISIBLE
                handler.post(waitTimer)
            }
            // A stroke status of 0 is not 130, so a restored arrived order starts with the pay
            // button enabled.
            1, 2, 3 -> onStatus(state, 0)
            4 -> {
                onStatus(3, 0)
                showComment()
            }
            else -> {
                onStatus(3, 0)
                subSuccess()
            }
        }
        // Called directly so polling starts even if no WebSocket connect callback comes; a later
        // reconnect restarts the same chain.
        connectSuccess()
    }

    private fun initMap() {
        aMap = mapview.map
        aMap.setOnMarkerClickListener(WaitTaxiMarkerClickListener)
        // Missing extras fall back to 0.0, which puts the start marker at 0,0.
        val start = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(start))
        aMap.addMarker(MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)))
        val endLat = intent.getDoubleExtra("endLat", 0.0)
        // A destination latitude of exactly 0.0 counts as no destination, and no end marker is
        // drawn.
        if (endLat != 0.0) {
            aMap.addMarker(MarkerOptions().position(LatLng(endLat, intent.getDoubleExtra("endLon", 0.0)))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_address)))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel, R.id.cancel_order -> {
                // Each tap builds a new window; this activity is its cancel listener, through
                // onclickListener.
                cancelWindow = TaxiCancelOrderWindow(this)
                cancelWindow?.setOnCancelOnclickListener(this)
                cancelWindow?.show()
            }
            R.id.card_xiaofei -> showTipWindow()
            R.id.tx_help_call -> showEmergencyWindow()
            R.id.call_police -> startActivity(Intent(this, CallPoliceActivity::class.java))
            R.id.img_call -> callDriver()
            R.id.tx_share -> request(TaxiModel.getInstance().sharelink(params())) {
                UmengUtil.sharePlane3(this, getString(R.string.app_name), getString(R.string.the_trip), it.data.url)
            }
            R.id.tx_help -> startActivity((Router.invoke(this, "activity://app.AboutAty") as Intent).putExtra("type", 8))
            // "0", "0.00" and similar parse to 0.0, so a fare fully covered by the coupon is paid
            // at once with code 6 and no window.
            R.id.btn_topay -> if (dueAfterCoupon.toDoubleOrNull() == 0.0) pay(6) else {
                payWindow = TaxiPayWindow(this)
                payWindow?.setPayOnclickListener(this)
                payWindow?.show()
            }
            // The coupon chosen for payment is passed on so the details page can use it.
            R.id.tx_lookdetails -> startActivity(Intent(this, OrderDetailActivity::class.java)
                    .putExtra("order_id", order_id).putExtra("couponsId", couponsId))
            R.id.btn_specialize_comment -> subComment()
            // Closing the rating hides it like a submitted one, but leaves tocomment visible so
            // the passenger can rate later.
            R.id.iv_close -> {
                subSuccess()
                lookdetail.visibility = View.GONE
                tocomment.visibility = View.VISIBLE
            }
            R.id.tocomment -> showComment()
            // is_driver 0 asks for the passenger's own comment.
            R.id.lookdetail -> request(TaxiModel.getInstance().commentDetails(params("is_driver" to 0))) {
                detailcomment.text = it.data.my_comment.label
                ratingdetail.countSelected = it.data.my_comment.rank
                detail.visibility = View.VISIBLE
            }
            R.id.detailclose -> detail.visibility = View.GONE
        }
    }

    /** The body of a request about this order: who asks, the order, and the request's own values. */
    private fun params(vararg values: Pair<String, Any>): HashMap<String, Any> {
        // Every request carries uid, token and order_id; pairs passed in are put afterwards, so a
        // pair with the same key replaces the base value.
        val map = hashMapOf<String, Any>("uid" to uid, "token" to token, "order_id" to order_id)
        map.putAll(values)
        return map
    }

    /** Sends a request with the loading dialog up; a reply with status 200 goes to ok. */
    private fun <T : BaseBean> request(observable: Observable<T>, ok: (T) -> Unit) {
        // The loading dialog closes in onCompleted or onError; a reply with a status other than
        // 200 skips ok but still completes.
        showLoading()
        mPresenter.observerListener(observable, this, object : Observer<T> {
            override fun onNext(t: T) {
                if (t.status == 200) {
                    ok(t)
                }
            }

            override fun onCompleted() {
                onSucceed()
            }

            override fun onError(e: Throwable?) {
                this@WaitTaxiActivity.onError()
            }
        })
    }

    // ---- the order's status ----

    override fun connectSuccess() {
        // Removing first keeps a second call from starting a second polling chain.
        handler.removeCallbacks(statusTask)
        handler.postDelayed(statusTask, 500)
    }

    /** Asks for the order's status every 15 s; the answers come back as EventData. */
    private val statusTask = object : Runnable {
        override fun run() {
            // deviceno falls back to "" when no DeviceId is stored.
            val ask = mapOf("type" to "orderstatus", "method" to "isReceiving", "uid" to uid,
                    "deviceno" to SPUtils.get(this@WaitTaxiActivity, "DeviceId", ""),
                    "content" to mapOf("order_id" to order_id, "uid" to uid, "token" to token))
            WebSocketUtils.getInstance().sendMsg(Gson().toJson(ask))
            // The task reschedules itself; only connectSuccess or onDestroy's
            // removeCallbacksAndMessages stops it.
            handler.postDelayed(this, 15000L)
        }
    }

    private val waitTimer = object : Runnable {
        override fun run() {
            // Shows the value, then counts it up: waited 125 shows "02:05", and the next tick
            // shows "02:06".
            tv_location_title.text = "%02d:%02d".format(waited / 60, waited % 60)
            waited++
            handler.postDelayed(this, 1000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: EventData) {
        val reply = JSONObject(event.data)
        // Status 16 sends the force-offline broadcast but does not return; the reply is still
        // checked below.
        if (reply.optInt("status") == 16) {
            sendBroadcast(Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"))
        }
        val data = reply.optJSONObject("data")
        // Replies for other orders, or with any status other than 200, are ignored.
        if (reply.optInt("status") == 200 && data != null && data.optInt("order_id") == order_id) {
            onStatus(data.optInt("order_status"), data.optInt("stroke_status"))
        }
    }

    /**
     * 1 a driver took the order, 2 the trip began, 3 the taxi arrived (stroke_status 130 while the
     * driver still enters the fare), 8 the order was cancelled by the driver or the system.
     */
    private fun onStatus(orderStatus: Int, strokeStatus: Int) {
        // The checks run in order, so a first status of 3 runs the accept, trip and arrival blocks
        // in one call.
        if (orderStatus in 1..3 && !accepted) {
            accepted = true
            handler.removeCallbacks(waitTimer)
            for (view in listOf<View>(window1, card_xiaofei, cancel)) {
                view.visibility = View.GONE
            }
            window2.visibility = View.VISIBLE
            driverinfo.visibility = View.VISIBLE
            headview.setTitle(getString(R.string.waiting_driver))
            // The driver's info is fetched once, when the order is first seen as taken.
            request(TaxiModel.getInstance().getdriverInfo(params())) { showDriver(it.data) }
        }
        if (orderStatus in 2..3 && !onTrip) {
            onTrip = true
            headview.setTitle(getString(R.string.the_trip))
            window2.visibility = View.GONE
            window3.visibility = View.VISIBLE
            cancel_order.visibility = View.GONE
            call_police.visibility = View.VISIBLE
        }
        if (orderStatus == 3) {
            if (!arrived) {
                arrived = true
                headview.setTitle(getString(R.string.end_the_trip))
                call_police.visibility = View.GONE
                ll_pay.visibility = View.VISIBLE
                getPayMentAmount()
            }
            // 130 means the driver is still entering the fare; the button is disabled and grey
            // until a later status 3 reply carries another stroke status.
            val payable = strokeStatus != 130
            btn_topay.isEnabled = payable
            btn_topay.setText(if (payable) R.string.to_pay else R.string.wait_driver_collection)
            btn_topay.setBackgroundColor(resources.getColor(if (payable) R.color.btn_blue_pressed else R.color.gray_666))
        }
        // The dialog text stays the layout's default when a driver had taken the order; before
        // that, it explains that the system cancelled the order.
        if (orderStatus == 8 && !cancelled) {
            cancelled = true
            val view = View.inflate(this, R.layout.dialog_driver_cancel_order, null)
            if (!accepted) {
                view.findViewById<TextView>(R.id.tv_desc).text = getString(R.string.long_time_no_driver_to_receive_orders) +
                        "\n" + getString(R.string.system_cancell_the_order_for_you)
            }
            cancelDialog = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
            view.findViewById<View>(R.id.tv_ensure).setOnClickListener(CancelDialogClickListener(cancelDialog))
            cancelDialog?.show()
        }
    }

    // ---- the driver ----

    private fun showDriver(data: DriverInfoBeans.DataBean) {
        val info = data.driver_info
        driver_id = info.driver_uid
        // The axb number is preferred whenever it is not empty; otherwise the driver's own number
        // is used.
        driverMobile = if (TextUtils.isEmpty(info.axb_mobile)) info.driver_mobile else info.axb_mobile
        tx_name.text = info.driver_real_name
        car_num.text = info.license_plate
        tx_cartype.text = info.car_color + "·" + info.car_version
        order_num.text = "${info.order_num}单"
        iv_sex.setImageResource(if (info.driver_gender == 1) R.mipmap.male_sex else R.mipmap.girl_sex)
        // Only the first driver info sets the stroke id and starts the loop; later replies leave
        // tracking as it is.
        if (strokeId == -1) {
            strokeId = data.stroke_id
            trackReader.execute(trackTask)
        }
    }

    /** Reads the driver's track (Redis db 3, list <prefix>stroke_location_<stroke id>) every 3 s. */
    private val trackTask = Runnable {
        // The connection is kept between rounds; any exception closes it and clears it, so the
        // next round reconnects and selects db 3 again.
        var jedis: Jedis? = null
        while (tracking) {
            try {
                if (jedis == null) {
                    jedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    jedis.auth("REDIS_PASSWORD")
                    jedis.select(3)
                }
                // The range 0 to -1 reads the whole list.
                val points = jedis.lrange(NetConfig.redis_perfix + "stroke_location_" + strokeId, 0, -1)
                if (points.isNotEmpty()) {
                    // The list's toString gives "[a, b]", which Gson parses as a JSON array when
                    // each element is a JSON object; only the last point is used.
                    val track: List<JedisBean> = Gson().fromJson(points.toString(), object : TypeToken<List<JedisBean>>() {}.type)
                    // Map and text changes must happen on the main thread, so they are posted to
                    // handler; onDestroy removes any that are still pending.
                    handler.post { showCar(track[track.size - 1]) }
                }
            } catch (e: Exception) {
                jedis?.runCatching { close() }
                jedis = null
            }
            try {
                // shutdownNow in onDestroy interrupts this sleep, which ends the loop.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                break
            }
        }
        // Closes whatever connection is left once the loop exits.
        jedis?.runCatching { close() }
    }

    private fun showCar(point: JedisBean) {
        val position = LatLng(point.lat, point.lon)
        // The car marker is added once and then only moved.
        if (carMarker == null) {
            carMarker = aMap.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_taxi)))
        } else {
            carMarker?.position = position
        }
        // The same distance and duration fill both the on-the-way labels and the on-the-trip
        // labels.
        distance.text = point.tvDistance
        duration.text = point.tvDuration
        remain_distance.text = point.tvDistance
        remain_duration.text = point.tvDuration
    }

    private fun callDriver() {
        if (TextUtils.isEmpty(driverMobile)) {
            return
        }
        // Without the CALL_PHONE permission the tap does nothing, and no permission is requested
        // here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$driverMobile")))
        }
    }

    // ---- tip, emergency, cancel ----

    private fun showTipWindow() {
        tipWindow = TaxiStrokeTipWindow(this)
        tipWindow?.setOnConfirmListener(object : TaxiStrokeTipWindow.OnConfirmListener {
            override fun onConfirm(tip: String) {
                // The tip text from the window is sent as is; on success the tip card is hidden.
                request(TaxiModel.getInstance().addThankFee(params("thank_fee" to tip))) {
                    ToastSingleUtil.showShort(this@WaitTaxiActivity, R.string.add_thanks_success)
                    card_xiaofei.visibility = View.GONE
                }
            }
        })
        tipWindow?.show()
    }

    private fun showEmergencyWindow() {
        val view = View.inflate(this, R.layout.dialog_emergency, null)
        // Not cancelable, so the window closes only through its buttons, EmergencyCallView or
        // onDestroy.
        emergencyWindow = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
        val listener = EmergencyClickListener(this)
        view.findViewById<View>(R.id.tv_commit_emergency).setOnClickListener(listener)
        view.findViewById<View>(R.id.tv_cancel_emergency).setOnClickListener(listener)
        emergencyWindow?.show()
    }

    /** Cancel in the cancel window: before a driver took the order at once, after it with a reason. */
    override fun onclickListener() {
        cancelWindow?.dismiss()
        // Before a driver has taken the order, it is cancelled at once and the screen closes;
        // after that, CancelOrderActivity asks for a reason.
        if (!accepted) {
            request(TaxiModel.getInstance().cancelOrder_1(params())) {
                ToastSingleUtil.showShort(this, R.string.cancel_order_success)
                finish()
            }
        } else {
            startActivity(Intent(this, CancelOrderActivity::class.java).putExtra("order_id", order_id))
        }
    }

    // ---- the fare ----

    private fun getPayMentAmount() {
        // The first request sends coupon_id 0; showAmount then stores the coupon the server
        // returns.
        request(TaxiModel.getInstance().getPayMentAmount(params("coupon_id" to couponsId))) { showAmount(it.data) }
    }

    private fun showAmount(data: PayMentBean.DataBean) {
        couponsId = data.coupon_id
        dueAfterCoupon = data.discount_price
        // Without a coupon the full price is shown; with one, the price after the coupon.
        tx_pay_pirce.text = if (couponsId == 0) data.price else data.discount_price
        tx_coupon_value.text = getString(R.string.coupon_deduction) + data.coupon_value + getString(R.string.yuan)
        tx_coupon_num.text = getString(R.string.have) + data.coupon_num + getString(R.string.pieces) + getString(R.string.available_vouchers)
    }

    /** 2 Alipay, 4 balance, 6 the coupon covers it all. */
    private fun pay(payCode: Int) {
        // Type "1" hands the charge to the Alipay SDK, whose result comes back through getRusult;
        // type "0" means the order was paid at once.
        request(TaxiModel.getInstance().pay(params("pay_code" to payCode, "coupon_id" to couponsId))) {
            if (it.data.type == "1") {
                PayUtil.zhifubao(this, it.data.charge, this)
            } else if (it.data.type == "0") {
                paySuccess()
            }
        }
    }

    override fun wxpay() {
        // Code 1 is WeChat; type "1" opens the WeChat SDK, whose result comes back as a
        // WxPayResult event.
        request(TaxiModel.getInstance().Wxpay(params("pay_code" to 1, "coupon_id" to couponsId))) {
            if (it.data.type == "1") {
                PayUtil.WxPay(it.data.charge, this)
            } else if (it.data.type == "0") {
                paySuccess()
            }
        }
    }

    override fun alipay() {
        pay(2)
    }

    override fun yuePay() {
        pay(4)
    }

    /**
     * The Alipay result: success goes to paySuccess, and failure only shows a toast, leaving the
     * pay button usable.
     */
    override fun getRusult(isSuccess: Boolean) {
        if (isSuccess) {
            paySuccess()
        } else {
            ToastSingleUtil.showShort(this, R.string.pay_error)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {
        // 0 is success, -1 an error and -2 a cancel by the user; any other code is ignored.
        when (result.errCode) {
            0 -> paySuccess()
            -1 -> ToastSingleUtil.showShort(this, R.string.wx_pay_error)
            -2 -> ToastSingleUtil.showShort(this, R.string.user_cancel_pay)
        }
    }

    private fun paySuccess() {
        ToastSingleUtil.showShort(this, R.string.pay_success)
        // The pay window may not exist when the coupon covered the fare, hence the safe call.
        payWindow?.dismiss()
        showComment()
    }

    // ---- rating ----

    private fun showComment() {
        driverinfo.visibility = View.GONE
        ll_pay.visibility = View.GONE
        tocomment.visibility = View.GONE
        comment.visibility = View.VISIBLE
        // The rating starts at five stars, and onChange(5) sets the matching title, because
        // setting countSelected directly is not assumed to fire the listener.
        rating.countSelected = 5
        onChange(5)
    }

    override fun onChange(countSelected: Int) {
        // Five, four and three stars have their own texts; every other count, including 0, gets
        // the "not satisfied" text.
        tx_titles.setText(when (countSelected) {
            5 -> R.string.very_satisfactory_no_fault
            4 -> R.string.more_satisfactory_still_can_improve
            3 -> R.string.generally_still_need_improvement
            else -> R.string.not_satisfied_not_good
        })
    }

    private fun subComment() {
        // The label sent is the title currently shown for the rating; content is added only when
        // the passenger typed something.
        val body = params("rank" to rating.countSelected, "is_driver" to 0, "label" to tx_titles.text.toString())
        if (!TextUtils.isEmpty(ed_content.text)) {
            body["content"] = ed_content.text.toString()
        }
        request(TaxiModel.getInstance().subComment(body)) { subSuccess() }
    }

    /** Rated (or opened when already done): the fare stays in view, with the rating behind lookdetail. */
    private fun subSuccess() {
        // The coupon row and pay button are hidden, because the order is already paid at this
        // point.
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        lookdetail.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Removes waitTimer, statusTask and any car update the track loop has posted.
        handler.removeCallbacksAndMessages(null)
        // Cleared before shutdownNow, so the loop stops both through its flag and through the
        // interrupt.
        tracking = false
        trackReader.shutdownNow()
        cancelWindow?.dismiss()
        payWindow?.dismiss()
        tipWindow?.dismiss()
        cancelDialog?.dismiss()
        emergencyWindow?.dismiss()
        mapview.onDestroy()
        super.onDestroy()
    }
}
