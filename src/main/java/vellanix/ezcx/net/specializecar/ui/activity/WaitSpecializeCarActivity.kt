/*
 * Tracks one ride order on a map from waiting for a driver, through the trip, to payment and
 * rating, and switches panels by an order state. The starting state comes from the intent. Later
 * changes arrive as EventBus messages in onDataSynEvent, which answer the status query that
 * WaitDriverTask sends over the web socket every 15 seconds. Two single-thread executors loop on
 * Redis: RedisTask reads the live price every 3 seconds, and LocationRedis reads the driver's
 * track every 6 seconds once stroke_id is known. Both loops post their UI work to timeHandler on
 * the main thread, and the presenter calls back into methods such as getDrivingInfo,
 * getPayMentAmount and paySuccess. onDestroy clears isGetJedisData so both loops close their
 * connections and shut down.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import cn.seldenor.taxi.listener.DriveRouteSearchListener
import cn.seldenor.taxi.weight.CancelOrderWindow
import cn.seldenor.taxi.weight.StrokeTipWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMConversationType

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.specialize_activity_tripdetail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.constant.NetConfig
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.EventData
import vellanix.ezcx.net.apublic.model.entity.JedisBean
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.presenter.view.PayView
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.PointMoveUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TTSController
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtils
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean as DetailBean
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans as DriverInfosBean
import cn.seldenor.taxi.model.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.TripBean
import vellanix.ezcx.net.specializecar.bean.UserInfoBean
import vellanix.ezcx.net.specializecar.bean.WaitInfoBean
import vellanix.ezcx.net.specializecar.presenter.TripDetailPresenter
import vellanix.ezcx.net.specializecar.weight.PayWindow

import redis.clients.jedis.Jedis

/**
 * Implements the map info-window adapter, click, rating, pay-window, cancel-window, pay-result and
 * both socket listener interfaces, so all of those callbacks land in this one object and share the
 * fields below.
 */
class WaitSpecializeCarActivity : BaseActivity<WaitSpecializeCarActivity, TripDetailPresenter>(), AMap.InfoWindowAdapter, View.OnClickListener, XLHRatingBar.OnRatingChangeListener
        , PayWindow.PayOnclickListener, PayView, CancelOrderWindow.OnCancelOnclickListener, WebSocketUtil.ConnectSocketListener, WebSocketUtils.WebSocketConnectListener {
    override fun initPresenter(): TripDetailPresenter = TripDetailPresenter()
    override fun getLayoutResId(): Int = R.layout.specialize_activity_tripdetail
    // Start and end points come from the intent extras in onCreate; a missing extra gives 0.0.
    // They are reused for every route search and for the route overlay's endpoints.
    lateinit var mStartLatLng: LatLng
    lateinit var mEndLatLng: LatLng
    lateinit var aMap: AMap
    // Start-point marker added by addMarkerInScreenCenter; the route search listener removes it
    // when a route result comes back.
    lateinit var mMarker: Marker
    lateinit var smoothMarker: SmoothMoveMarker
    lateinit var windowView: View   //点击司机弹出框
    // Created on the main thread in onCreate before the executors start, because their runnables
    // post UI tasks to it; onDestroy removes everything still queued on it.
    lateinit var timeHandler: Handler
    lateinit var waitDriverTask: WaitDriverTask
    lateinit var locationExecutor: ExecutorService
    lateinit var redisExecutor: ExecutorService
    // Used only by RedisTask on redisExecutor's thread. It is set back to null after a failed
    // round so the next round opens a new connection.
    var jedis: Jedis? = null
    // Same pattern as jedis, but owned by LocationRedis on locationExecutor's thread.
    var locationJedis: Jedis? = null
    // Start index for the price list read in RedisTask; with the end index -1 the read runs from
    // here to the last element.
    var position: Long = 0
    // Index of the last track entry seen in the previous LocationRedis round. The next round keeps
    // entries from this index on, so the last point of one batch is repeated as the first point of
    // the next and the drawn segments join. Example: a first read of 5 entries keeps 0..4 and sets
    // this to 4; a later read of 8 keeps entries 4..7.
    var locationPosition: Long = 0
    // 0 until getInfoWindow first builds windowView; after that the cached view is returned.
    var infowindow: Int = 0
    var order_id: Int = 0
    // Order state that picks the screen: 0, 1 and 2, 3, 4, and 6 and 7 are handled in onCreate.
    // onDataSynEvent sets it to 1, and pressing cancel_order also sets it to 1, which steers
    // onclickListener away from the direct cancel.
    var state: Int = 0
    // One-shot flags that let each order_status transition in onDataSynEvent run only once, even
    // though the same status is reported again every 15 seconds.
    var isWaitDriver = true
    var isToUser = true
    var isTolocation: Boolean = false
    var isToPay: Boolean = false
    var isCancelOrder: Boolean = false
    // Filled by getDrivingInfo. The call button needs driver_mobile to be non-empty but dials
    // axb_mobile instead when that is set.
    var driver_mobile: String = ""
    var driver_nickname: String = ""
    var axb_mobile: String = ""
    var driver_id: Int = 0
    var uid: Int = 0
    var token: String = ""
    // time_min and waitTime hold the minutes and seconds of the waiting counter. getInfoWindow
    // seeds them and TimerTask advances them.
    var time_min: Int = 0
    var waitTime: Int = 0
    // Seconds counted by TTsTimerTask since the wait-for-pickup phase began.
    var waitDriverTime: Int = 0
    var cancelDialog: AlertDialog? = null
    // While true, the global layout listener in initMap removes itself on the first layout pass.
    var hasSelectedEnd = true
    var mStrokeTipWindow: StrokeTipWindow? = null
    var showInfo: Boolean = false
    private val ROUTE_TYPE_DRIVE = 2
    // Cleared once a route has been drawn, so driverToAddress does not search the route again.
    var isSHowDistance = true
    // True until LocationRedis handles its first batch. That batch places the car marker on the
    // newest point instead of animating, and after the trip ends it is the only batch drawn as a
    // polyline.
    var isStartLine = true
    /**
     * 此变量用来控制当前线程开关
     * */
    @Volatile
    var isGetJedisData = true

    /**
     * 紧急联系电话
     * */
    var helpPhone = ""
    // Stores the number that the emergency dialog dials; fetchHelpPhone asks the presenter for it.
    fun getHelpPhone(helpPhone: String) {
        this.helpPhone = helpPhone
    }

    var cancelWindow: CancelOrderWindow? = null
    var voice_1 = false
    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before anything else so that status, payment and network events posted during
        // setup reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        mStartLatLng = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        mEndLatLng = LatLng(intent.getDoubleExtra("endLat", 0.0), intent.getDoubleExtra("endLon", 0.0))
        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        // SPUtils.get returns an untyped value, so it is cast. uid and token go into the status
        // query JSON built by getWaitCarJsonData.
        uid = SPUtils.get(this, "uid", 0) as Int
        token = SPUtils.get(this, "token", "") as String
        // Order creation time in epoch seconds; getInfoWindow subtracts it from the current time
        // to seed the wait counter.
        createtime = intent.getIntExtra("createtime", 0)
        // The MapView must receive onCreate before initMap reads its map.
        mapview.onCreate(savedInstanceState)
        initMap()
        addOnClickListener()
        fetchHelpPhone()
        //初始化routeSearch 对象
        mRouteSearch = RouteSearch(this)
        // Route results from every searchRouteResult call arrive in this listener, which draws the
        // path.
        mRouteSearch.setRouteSearchListener(MyDriveRouteSearchListener())
        // Runs after initMap because it needs aMap; it clears the map and places the start marker,
        // which builds the info-window bubble.
        addMarkerInScreenCenter(mStartLatLng)
        timeHandler = Handler()
        //开启获取司机位置和实时价格的线程
        locationExecutor = Executors.newSingleThreadExecutor()
        locationExecutor.execute(LocationRedis())
        // Each executor has one thread and each task resubmits itself at the end of its run, so
        // only one price read and one location read are ever in flight.
        redisExecutor = Executors.newSingleThreadExecutor()
        redisExecutor.execute(RedisTask())
        // Kept as a single instance so that connectSuccess can remove the pending post before
        // posting again; a new instance each time would start parallel 15-second loops.
        waitDriverTask = WaitDriverTask()
        // Rebuilds the screen for the state the order is already in, for example when this
        // activity is reopened partway through a trip.
        when (state) {
            0 -> {  //待接单
                card_xiaofei.visibility = View.VISIBLE
                // Waiting for acceptance: TimerTask starts one second later and reposts itself
                // every second.
                timeHandler.postDelayed(TimerTask(), 1000)
            }
            1, 2 -> {//等待接驾
                getDriverInfo()
            }
            3 -> {//司机到达目的地
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
                cancel.visibility = View.GONE
                tx_share.visibility = View.GONE
                getDriverInfo()
            }
            4 -> {  //行程结束未评价
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
                // Trip finished but not rated: both Redis loops stop after their current round.
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                getpaymentamount(0)
                getDriverInfo()
                comment()
            }
            6, 7 -> {//待付款  行程结束待付款
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
                // Clears anything already posted to timeHandler; connectSuccess at the end of
                // onCreate starts the status query again afterwards.
                timeHandler.removeCallbacksAndMessages(null)
                headview.title = "行程结束"
                cancel.visibility = View.GONE
                ll_pay.visibility = View.VISIBLE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                getpaymentamount(0)
                getDriverInfo()
            }
        }
        // Starts status polling for every state: first query after 500 ms, then every 15 seconds.
        connectSuccess()
    }


    private fun fetchHelpPhone() {
        mPresenter.getEmergencyCall()
    }


    // Wires the screen's buttons; the chat icon is shown only when NetConfig.isOpenTim is true.
    private fun addOnClickListener() {
        cancel.setOnClickListener(this)
        cancel_order.setOnClickListener(this)
        img_chat.visibility = if (NetConfig.isOpenTim) View.VISIBLE else View.GONE
        img_chat.setOnClickListener(this)
        img_call.setOnClickListener(this)//拨打司机电话
        rating.setOnRatingChangeListener(this)
        // Preselects five stars, so a rating submitted without touching the bar sends 5.
        rating.countSelected = 5
        btn_specialize_comment.setOnClickListener(this)//提交评价
        tx_help.setOnClickListener(this)
        tx_help_call.setOnClickListener(this)
        tx_share.setOnClickListener(this) //分享领取优惠券
        lookdetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.commentDetails(order_id)
            }
        })
        detailclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                detail.animation = AnimationUtil.moveToViewBottom()
                detail.visibility = View.GONE
            }
        })
        call_police.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@WaitSpecializeCarActivity, CallPoliceActivity::class.java))
            }
        })
        card_xiaofei.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tocomment.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> {//取消订单
                showCancelWIndow()
            }
            R.id.cancel_order -> {//取消订单
                // Setting state to 1 before the cancel window opens makes onclickListener open
                // CancelOrderActivity instead of cancelling directly.
                state = 1
                showCancelWIndow()
            }
            R.id.img_chat -> {//聊天
                chatWithDriver()
            }
            R.id.img_call -> {//拨打司机电话
                // driver_mobile must be known even when the masked axb_mobile is the number that
                // gets dialed.
                if (TextUtils.isEmpty(driver_mobile)) {
                    ToastSingleUtil.showShort(this, "获取司机电话失败")
                    return
                }
                if (!TextUtils.isEmpty(axb_mobile)) {
                    callPhone(axb_mobile)
                } else {
                    callPhone(driver_mobile)
                }
            }
            R.id.btn_specialize_comment -> {//提交评分
                subComment()
            }
            R.id.tx_help -> {
                val intent = Router.invoke(this, "activity://app.AboutAty") as Intent
                intent.putExtra("type", 8)
                startActivity(intent)
            }
            R.id.tx_help_call -> {//紧急联系电话弹窗
                showEmergencyWindow()
            }
            R.id.tx_share -> {//分享赠送优惠券
                mPresenter.getsharelink(order_id)
            }
            R.id.card_xiaofei -> {//小费
                showStrokeTipWindow()
            }
            R.id.iv_close -> {
                toComment()
            }
            R.id.tocomment -> {//切换为立即评价模块
                comment()
            }
        }
    }

    /**
     * 显示评价小费弹窗
     */
    private fun showStrokeTipWindow() {
        // Created lazily and reused until addThanksSuccess dismisses it and drops the reference.
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = StrokeTipWindow(this)
            mStrokeTipWindow?.setOnConfirmListener(object : StrokeTipWindow.OnConfirmListener {
                override fun onConfirm(tip: String) {
                    addthankfee(tip)
                }
            })
        }
        mStrokeTipWindow?.show()
    }

    /**
     * 添加小费
     * @param money
     */
    private fun addthankfee(money: String) {
        mPresenter.addThankFee(money, order_id)
    }

    // Presenter callback after a tip is added; hiding the tip card stops a second tip from being
    // offered.
    fun addThanksSuccess() {
        ToastSingleUtil.showShort(this, "添加小费成功")
        card_xiaofei.visibility = View.GONE
        if (mStrokeTipWindow != null) {
            mStrokeTipWindow?.dismiss()
            mStrokeTipWindow = null
        }
    }

    /**
     * 提交评价
     */
    private fun subComment() {
        mPresenter.subCommit(order_id, rating.countSelected, tx_titles.text.toString(), ed_content.text.toString())
    }

    // Same panel change as toComment, except the detail link is shown and the rate-now link is
    // hidden, because a rating now exists.
    fun subSuccess() {
        comment.animation = AnimationUtil.moveToViewBottom()
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        lookdetail.visibility = View.VISIBLE
        tocomment.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.animation = AnimationUtil.moveToViewLocation()
    }

    // Closes the rating panel without submitting; the tocomment link stays visible so comment()
    // can reopen it.
    fun toComment() {
        comment.animation = AnimationUtil.moveToViewBottom()
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        tocomment.visibility = View.VISIBLE
        lookdetail.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.animation = AnimationUtil.moveToViewLocation()
    }


    /**
     * 和司机进行聊天
     */
    private fun chatWithDriver() {
        // The chat identity is the driver's mobile number, so both it and the nickname must have
        // been loaded by getDrivingInfo.
        if (TextUtils.isEmpty(driver_mobile) || TextUtils.isEmpty(driver_nickname)) {
            ToastSingleUtil.showShort(this, "获取司机信息失败")
            return
        }
        val intent = Router.invoke(this, "activity://app.ChatActivity") as Intent
        intent.putExtra("identify", driver_mobile + "")
        intent.putExtra("nickName", driver_nickname)
        intent.putExtra("type", TIMConversationType.C2C)
        startActivity(intent)
    }

    /**
     * 打开取消订单弹窗
     */
    private fun showCancelWIndow() {
        // A new window is built on each press; its confirm action calls onclickListener on this
        // activity.
        cancelWindow = CancelOrderWindow(this)
        cancelWindow?.show()
        cancelWindow?.setOnCancelOnclickListener(this)
    }


    private fun initMap() {
        aMap = mapview.map
        // Hands the map and car icon to the PointMoveUtils singleton, which LocationRedis later
        // drives through Move.
        PointMoveUtils.getInstace()
                .initMarker(aMap, R.drawable.seldenor_special_car)
        //不显示缩放按钮
        aMap.uiSettings.isZoomControlsEnabled = false

        //禁用地图旋转手势
        aMap.uiSettings.isRotateGesturesEnabled = false
        //禁用地图倾斜手势
        aMap.uiSettings.isTiltGesturesEnabled = false

        aMap.uiSettings.setLogoBottomMargin(-50)

        mapview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (hasSelectedEnd) {
                    mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        aMap.setInfoWindowAdapter(this)
        // Returning true marks every marker click as handled, so the map does not apply its
        // default click behavior.
        aMap.setOnMarkerClickListener { true }
    }

    /*
    * 增加一个marker到地图中心点
    * */
    private fun addMarkerInScreenCenter(center: LatLng) {
        // Centers the camera on the point, then zooms to two levels below the map's maximum.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(center))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.maxZoomLevel - 2))
        // Removes every marker and polyline already on the map before the start marker is added.
        aMap.clear()
        val markerOptions = MarkerOptions()
        markerOptions
                .icon(
                        BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(resources, R.mipmap.route_staring_point)
                        )
                )
                .title("")
        markerOptions.anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOptions)
        // The marker is placed at mStartLatLng; onCreate passes that same point as center.
        mMarker.position = mStartLatLng
        // Showing the info window makes the map call getInfoWindow, which builds the timer bubble.
        mMarker.showInfoWindow()
    }

    // Inflates a fresh bubble layout on every call; nothing is cached here.
    override fun getInfoContents(p0: Marker?): View {

        return layoutInflater.inflate(R.layout.layout_specialize_window, null)
    }

    // Builds the bubble only on the first call; window1, window2 and window3 each match one of
    // states 0, 1 and 2.
    override fun getInfoWindow(p0: Marker?): View {
        if (infowindow == 0) {
            infowindow = 1
            windowView = layoutInflater.inflate(R.layout.layout_specialize_window, null)
            window1.visibility = if (state == 0) View.VISIBLE else View.GONE
            window2.visibility = if (state == 1) View.VISIBLE else View.GONE
            window3.visibility = if (state == 2) View.VISIBLE else View.GONE
            if (createtime > 0) {
                // Elapsed wait split into minutes and seconds. Example: created 125 s ago gives
                // time 125, time_min 2, waitTime 5, shown as "02:05"; TimerTask then counts on
                // from there.
                val time = (System.currentTimeMillis() / 1000 - createtime).toInt()
                time_min = time / 60
                waitTime = time - time_min * 60
            }
            findViewById<TextView>(R.id.tv_location_title).setText("%02d:%02d".format(time_min, waitTime))
        }
        return windowView
    }

    // Builds the status query sent by WaitDriverTask. TreeMap orders the keys alphabetically
    // (content, deviceno, method, type, uid), and Gson writes them in that order; content is the
    // UserInfoBean with order id, uid and token.
    fun getWaitCarJsonData(): String {
        //拼接json
        val userInfoBean = UserInfoBean(order_id, uid, token)
        val deviceId = SPUtils.get(this, "DeviceId", "") as String
        //创建一个Map
        val map = TreeMap<String, Any>()
        map["content"] = userInfoBean
        map["method"] = "isReceiving"
        map["type"] = "orderstatus"
        map["uid"] = uid
        map["deviceno"] = deviceId
        //转换为json
        val gson = Gson()
        return gson.toJson(map)
    }

    // Called by the socket listener, at the end of onCreate, after a long pause in onResume and on
    // network changes. Remove-then-post keeps a single polling chain and sends a query 500 ms
    // later.
    override fun connectSuccess() {
        timeHandler.removeCallbacks(waitDriverTask)
        timeHandler.postDelayed(waitDriverTask, 500)
    }

    /**
     * 接受接单状态
     * @param jsonMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(jsonMsg: EventData) {
        // Runs on the main thread. Each branch is guarded by its own flag, so the repeating status
        // message triggers each UI change once; several branches can fire for the same message.
        Log.e("onDataSynEvent", "执行了")

        // Status "16" broadcasts the force-offline action; the receiver is outside this class, and
        // processing here goes on.
        if (JsonUtils.getFieldValue(jsonMsg.data, "status") == "16") {
            sendBroadcast(
                    Intent("com.quaralix.bailiangclient.FORCE_OFFLINE")
            )
        }

        val orderInfoBean = JsonUtils.parseJsonToBean(jsonMsg.data, WaitInfoBean::class.java)
        // Status 1, accepted: the bubble switches to window2 and waitDriver loads the driver's
        // details.
        if (orderInfoBean.data.order_status == 1 && isWaitDriver) {
            state = 1
            isWaitDriver = false
            window1.visibility = View.GONE
            window2.visibility = View.VISIBLE
            window3.visibility = View.GONE
            waitDriver()
        }
        // Status 2: trip under way. The title changes, the start-to-end route is drawn and the
        // confirm prompt is spoken.
        if (orderInfoBean.data.order_status == 2 && isToUser) {
            isToUser = false
            waitDriver()
            cancel_order.visibility = View.GONE
            call_police.visibility = View.VISIBLE
            headview.title = "行程中"
            timeHandler.removeCallbacks(TTsTimerTask())
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking(NetConfig.confirm)
        }
        // Status 3 with stroke_status 130 shows the end-of-trip panel with the pay button disabled
        // and grayed.
        if (orderInfoBean.data.order_status == 3 && orderInfoBean.data.stroke_status == 130 && !isTolocation) {
            isTolocation = true
            waitDriver()
            btn_topay.isEnabled = false
            btn_topay.setBackgroundColor(resources.getColor(R.color.gray_666))
            driverToAddress()
        }
        // Status 3 with stroke_status 133 or 134 enables the pay button. driverToAddress runs its
        // panel change only once, but it requests the amount on every call, so the price is
        // refreshed.
        if (orderInfoBean.data.order_status == 3 && (orderInfoBean.data.stroke_status == 133 || orderInfoBean.data.stroke_status == 134) && !isToPay) {
            isToPay = true
            waitDriver()
            driverToAddress()
            btn_topay.setBackgroundColor(resources.getColor(R.color.btn_blue_pressed))
            btn_topay.isEnabled = true
        }
        // Status 8 shows the cancelled-order dialog once.
        if (orderInfoBean.data.order_status == 8 && !isCancelOrder) {
            isCancelOrder = true
            showCancelDialog()
        }
    }

    /**
     * 显示提示弹窗
     */
    private fun showCancelDialog() {
        // Uses the current foreground activity as the dialog's context, so the dialog appears over
        // whatever screen is on top.
        val context = ActivityController.getCurrActivity()
        val view = View.inflate(context, R.layout.dialog_driver_cancel_order, null)
        cancelDialog = AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create()

        // If no driver info was ever shown, the order was never accepted, so the text says no
        // driver took it; otherwise the layout's default text stays.
        if (!isShowDriverInfo) {
            view.findViewById<TextView>(R.id.tv_desc).text = "长时间未有司机接单\n系统已为您取消订单"
        }
        view.findViewById<TextView>(R.id.tv_ensure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancelDialog!!.dismiss()
                ActivityController.finishIgnoreTag("com.quaralix.bailiangclient.ui.activity.MainActivity")
            }
        })
        cancelDialog?.show()
    }

    // CancelOrderWindow confirm: before acceptance (state 0) the presenter cancels at once; in any
    // other state CancelOrderActivity handles it with the order id.
    override fun onclickListener() {
        if (state == 0) {
            mPresenter.cancelOrder(order_id)
        } else {
            val intent = Intent(this, CancelOrderActivity::class.java)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }
    }


    // Set once by driverToAddress so the end-of-trip panel change and the arrival speech happen
    // one time.
    var isToAddress: Boolean = false
    // Set by waitDriver; showCancelDialog reads it to decide whether a driver ever accepted.
    var isShowDriverInfo: Boolean = false

    /**
     * 请求司机的所有信息
     *
     */
    private fun getDriverInfo() {
        // showInfo lets the driver details be requested only once per activity, whichever path
        // reaches here first.
        if (showInfo)
            return
        showInfo = true
        // The accepted-order prompt is spoken once, and only while the state is 0 or 1.
        if ((state == 0 || state == 1) && !voice_1) {
            voice_1 = true
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking(NetConfig.receive)
        }
        mPresenter.getdriverInfo(order_id)
    }

    /**
     * 司机状态更改为等待接驾
     */
    private fun waitDriver() {
        // Every status branch calls this, so the first status that arrives loads the driver. The
        // waiting title and TTsTimerTask are started only when isWaitDriver is already false, that
        // is after the accepted status was handled.
        if (!isShowDriverInfo) {
            isShowDriverInfo = true
            if (!isWaitDriver) {
                headview.title = "等待接驾"
                timeHandler.post(TTsTimerTask())
            }
            card_xiaofei.visibility = View.GONE
            getDriverInfo()
        }
    }

    // -1 until getDrivingInfo stores the driver's trip id; LocationRedis skips its reads while it
    // is -1.
    var stroke_id = -1
    var isShowDriving = false

    /**
     * 显示司机的信息
     * @param t
     */
    fun getDrivingInfo(t: DriverInfosBean.DataBean) {
        // Presenter callback with driver data. The first call reveals the driver card, and every
        // call refreshes the fields.
        if (!isShowDriving) {
            isShowDriving = true
            showdrivingInfo()
        }
        stroke_id = t.stroke_id

        Glide.with(applicationContext)
                .load(t.driver_info.driver_avatar)
                .transform(GlideCircleTransformer(this))
                .into(driver_icon)
        order_num.text = "${t.driver_info.order_num}单"
        tx_name.text = "${t.driver_info.driver_real_name}"
        tx_cartype.text = t.driver_info.car_color + "·" + t.driver_info.car_version
        driver_mobile = t.driver_info.driver_mobile
        driver_id = t.driver_info.driver_uid
        // An empty axb_mobile in a later response keeps the previous value.
        if (!TextUtils.isEmpty(t.driver_info.axb_mobile)) {
            axb_mobile = t.driver_info.axb_mobile
        }
        driver_nickname = t.driver_info.driver_real_name
        car_num.text = "${t.driver_info.license_plate}"
        // Gender 1 loads the male icon; any other value loads the other icon.
        if (t.driver_info.driver_gender == 1) {
            Glide.with(applicationContext)
                    .load(
                            R.mipmap.male_sex
                    )
                    .into(iv_sex)
        } else {
            Glide.with(applicationContext)
                    .load(
                            R.mipmap.girl_sex
                    )
                    .into(iv_sex)
        }
    }

    /**
     * 司机信息显示
     */
    private fun showdrivingInfo() {
        cancel.visibility = View.GONE
        // In state 4 the rating panel takes this space, so the driver card stays hidden.
        if (state != 4) {
            driverinfo.visibility = View.VISIBLE
        }
    }

    /**
     * 司机到达目的地
     */
    private fun driverToAddress() {
        if (!isToAddress) {
            isToAddress = true
            driverinfo.animation = AnimationUtil.moveToViewBottom()
            cancel_order.visibility = View.GONE
            call_police.visibility = View.GONE
            tx_share.visibility = View.GONE
            ll_pay.visibility = View.VISIBLE
            driverinfo.setPadding(0, 0, 0, 0)
            headview.title = "行程结束"
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking(NetConfig.arrive + "专车。")
            // Draws the route only if no earlier route result has been drawn.
            if (isSHowDistance) {
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
            }
            driverinfo.animation = AnimationUtil.moveToViewLocation()
        }
        // Runs even when the panel change above is skipped, so each arrival status refreshes the
        // amount.
        getpaymentamount(0)
    }

    private lateinit var mRouteSearch: RouteSearch
    // Savings from the applied coupon, computed in getPayMentAmount.
    internal var discount_price: Double = 0.0
    // Coupon sent with every pay request; set from the amount response or from the coupon picker.
    var couponsId: Int = 0

    /**
     * 获取要支付的金额
     * @param couponId  优惠券id
     */
    private fun getpaymentamount(couponId: Int) {
        mPresenter.getPayMentAmount(order_id, couponId)
    }

    /**
     * 显示要支付的金额
     * @param t
     */
    fun getPayMentAmount(t: PayMentBean) {
        // With coupon_id 0 the full price is shown; otherwise the discounted price is shown and
        // the savings are stored. Example: price "30.00" and discount_price "25.00" show 25.00 and
        // store 5.0.
        val data = t.data
        couponsId = data.coupon_id
        if (couponsId == 0) {
            tx_pay_pirce.text = data.price
        } else {
            tx_pay_pirce.text = data.discount_price
            discount_price = data.price.toDouble() - data.discount_price.toDouble()
        }
        tx_coupon_value.text = "优惠券抵扣" + data.coupon_value + "元"
        tx_coupon_num.text = "有" + data.coupon_num + "张可用券"
        // The listeners are bound again on every amount refresh, so each captures the latest data.
        tx_coupon_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (data.coupon_num == 0) {
                    ToastSingleUtil.showShort(this@WaitSpecializeCarActivity, "暂无优惠券")
                } else {
                    val intent = Router.invoke(this@WaitSpecializeCarActivity, "activity://app.MyCouponAty") as Intent
                    intent.putExtra("orderId", order_id)
                    // Request code 1 is matched in onActivityResult, which applies the chosen
                    // coupon.
                    startActivityForResult(intent, 1)
                }
            }
        })
        btn_topay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val discountPrice = data.discount_price
                // A zero amount due pays directly with pay type 6; any other amount opens the pay
                // window to choose a method.
                if (discountPrice.toDouble() == 0.00) {
                    mPresenter.pay(order_id, 6, couponsId)
                } else {
                    showPayWindow()
                }
            }
        })
        tx_lookdetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@WaitSpecializeCarActivity, OrderDetailActivity::class.java)
                intent.putExtra("order_id", order_id)
                intent.putExtra("couponsId", couponsId)
                startActivity(intent)
            }
        })
    }

    var payWindow: PayWindow? = null

    /**
     * 显示支付弹窗
     */
    private fun showPayWindow() {
        // A new pay window on each press; its buttons call alipay, yuePay or wxpay on this
        // activity.
        payWindow = PayWindow(this)
        payWindow?.show()
        payWindow?.setPayOnclickListener(this)
    }


    /***
     * 支付宝支付
     */
    override fun alipay() {
        // Pay type codes used here: 2 in alipay, 4 in yuePay, 1 in wxpay and 6 for a zero amount.
        mPresenter.pay(order_id, 2, couponsId)
    }

    /***
     * 余额支付
     */
    override fun yuePay() {
        mPresenter.pay(order_id, 4, couponsId)
    }

    /**
     * 微信支付
     */
    override fun wxpay() {
        mPresenter.Wxpay(order_id, 1, couponsId)
    }

    /**
     * 支付宝获取签名数据
     */
    fun getPayOrder(t: String?) {
        // Presenter callback with the signed order string; the outcome comes back through
        // getRusult because this activity is passed as the PayView.
        PayUtil.zhifubao(this, t, this)
    }

    // Every successful payment path ends the same way: toast, close the pay window, open the
    // rating panel.
    fun paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功")
        payWindow?.dismiss()
        comment()
    }

    override fun getRusult(b: Boolean) {
        if (b) {
            ToastSingleUtil.showShort(this@WaitSpecializeCarActivity, "支付成功")
            payWindow?.dismiss()
            comment()
        } else {
            ToastSingleUtil.showShort(this@WaitSpecializeCarActivity, "支付失败")
        }
    }

    /**
     * 订阅监听微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {
        // 0 is success, -1 failure and -2 user cancel, as the toasts say; any other code is
        // ignored.
        when (result.errCode) {
            0 -> {      //微信支付成功
                ToastSingleUtil.showShort(this@WaitSpecializeCarActivity, "支付成功")
                payWindow?.dismiss()
                comment()
            }
            -1 -> { //支付失败
                ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常")
            }
            -2 -> {
                ToastSingleUtil.showShort(baseContext, "用户取消支付")
            }
        }
    }

    fun comment() {
        // Swaps the driver card for the rating panel. Call and chat become INVISIBLE, so they
        // still hold their layout space.
        driverinfo.animation = AnimationUtil.moveToViewBottom()
        driverinfo.visibility = View.GONE
        headview.ivClose.visibility = View.VISIBLE
        comment.visibility = View.VISIBLE
        img_call.visibility = View.INVISIBLE
        img_chat.visibility = View.INVISIBLE
        comment.animation = AnimationUtil.moveToViewLocation()
    }

    /**
     * 评分标签
     * @param countSelected
     */
    override fun onChange(countSelected: Int) {
        // Maps the star count to the label text that subComment sends as the title; a count
        // outside 1 to 5 leaves the label as it is.
        when (countSelected) {
            1, 2 -> {
                tx_titles.text = "不满意，比较差"
            }
            3 -> {
                tx_titles.text = "一般还需改善"
            }
            4 -> {
                tx_titles.text = "比较满意，仍可改善"
            }
            5 -> {
                tx_titles.text = "非常满意，无可挑剔"
            }
        }
    }


    // Set in onPause and cleared in onResume after the resend.
    var isonPause = false

    /**
     * 车点移动
     */
    private fun Move(point: MutableList<LatLng>) {
        Log.e("-----point", "" + point.size)
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(point[0]))
        val startPoint = point[0]
        val pair =
                SpatialRelationUtil.calShortestDistancePoint(point, startPoint)
        point.set(pair.first.toInt(), startPoint)
        val subList = point.subList(pair.first.toInt(), point.size)
        Log.e("-----subList", "" + subList.size)
        lastData = subList
        smoothMarker.setPoints(subList)
        smoothMarker.setTotalDuration(6)
        if (!smoothMarker
                        .marker.isInfoWindowShown
        ) {
            smoothMarker
                    .marker.showInfoWindow()
        }
        smoothMarker.startSmoothMove()
    }


    /**
     * 优惠券信息
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stores the coupon chosen in the coupon list and asks for the amount again with it, which
        // rebinds the pay button.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var couponsId = data?.getIntExtra("couponsId", 0)
            this.couponsId = couponsId!!
            getpaymentamount(couponsId)
        }
    }

    /**
     * 获取实时价格的线程
     */
    inner class RedisTask : Runnable {
        /**
         * One read per run. The finally block either sleeps 3 s on this executor thread and
         * resubmits the task, or, once isGetJedisData is false, closes the connection and shuts
         * the executor down.
         */
        override fun run() {
            try {
                // Connects lazily and uses database 1; a failure below nulls the connection so
                // this block runs again.
                if (jedis == null) {
                    jedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    jedis?.auth("REDIS_PASSWORD")
                    jedis?.select(1)
                }
                // Reads the order's price list from position to the end. The List's toString gives
                // "[a, b]", which the JSON parser takes as an array when the elements are JSON
                // objects.
                val lrange = jedis!!.lrange(NetConfig.redis_perfix + "sync_price_" + order_id, position, -1).toString()
                if (!TextUtils.isEmpty(lrange)) {
                    val tripList = JsonUtils.parseJsonToList<TripBean>(lrange, object : TypeToken<List<TripBean>>() {}.type) as List<TripBean>
                    if (tripList.size > 0) {
                        Log.e("jedis", tripList[tripList.size - 1].toString())
                        // Only the newest entry's price is shown; the text is set on the main
                        // thread through timeHandler.
                        timeHandler.post(ShowPiceTask(tripList[tripList.size - 1].price))
                    }
                } else {
                    Log.e("jedisData", "没数据")
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message)
                }
                // After a failure the connection is closed and dropped so the next round
                // reconnects; while stopping, the finally block closes it instead.
                if (isGetJedisData && jedis != null) {
                    try {
                        jedis?.close()
                    } catch (exception: Exception) {
                    } finally {
                        jedis = null
                    }
                }
            } finally {
                if (isGetJedisData) {
                    Thread.sleep(3000)
                    redisExecutor.execute(this)
                } else {
                    try { jedis?.close() } catch (exception: Exception) {}
                    // After shutdown the executor accepts no more tasks, which ends the loop.
                    redisExecutor.shutdown()
                }
            }
        }
    }

    // Main-thread task that writes one price into total_price; an empty price leaves the old text.
    inner class ShowPiceTask : Runnable {
        var price: String = ""

        constructor(price: String) : super() {
            this.price = price
        }

        override fun run() {
            if (!TextUtils.isEmpty(price)) {
                if (total_price != null) {
                    total_price.text = price
                }
            }
        }
    }

    inner class TTsTimerTask : Runnable {
        override fun run() {
            // Counts seconds. At 300 (five minutes) it speaks once if the title still reads
            // waiting for pickup, then stops; before that it reposts itself every second.
            waitDriverTime++
            if (waitDriverTime == 300) {
                if (headview.title.equals("等待接驾")) {
                    TTSController.getInstance(application).stopSpeaking()
                    TTSController.getInstance(application).startSpeaking("司机正在加速赶来")
                }
                timeHandler.removeCallbacks(this)
            } else {
                timeHandler.postDelayed(this, 1000L)
            }
        }

    }

    // Epoch seconds from the intent, read by getInfoWindow.
    var createtime = 0

    override fun onDestroy() {
        // Unregisters first so no event touches views after this point. Clearing the handler stops
        // WaitDriverTask, TimerTask and TTsTimerTask.
        EventBus.getDefault().unregister(this)
        timeHandler.removeCallbacksAndMessages(null)
        WebSocketUtils.getInstance().sendMsg("1")
        //断开关闭线程
        isGetJedisData = false
        // The Redis connections are closed on a new thread because closing does network I/O, which
        // Android does not allow on the main thread.
        thread {
            if (locationJedis != null) {
                try {
                    locationJedis?.close()
                } catch (e: Exception) {
                } finally {
                    locationJedis = null
                }
            }
            if (jedis != null) {
                try {
                    jedis?.close()
                } catch (e: Exception) {
                } finally {
                    jedis = null
                }
            }
        }
        // Open dialogs are dismissed so no window stays attached to the destroyed activity.
        if (cancelWindow != null) {
            if (cancelWindow!!.isShowing) cancelWindow?.dismiss()
        }
        if (cancelDialog != null) {
            if (cancelDialog!!.isShowing) cancelDialog?.dismiss()
            cancelDialog = null
        }
        super.onDestroy()
    }

    /**
     * 获取评价的详情
     * @param t
     */
    fun getCommentDetail(t: DetailBean) {
        // Presenter callback for the detail link: shows the submitted label and star count in the
        // detail panel.
        detailcomment.setText(t.data.my_comment.label)
        ratingdetail.setCountSelected(t.data.my_comment.rank)
        detail.visibility = View.VISIBLE
        detail.animation = AnimationUtil.moveToViewLocation()
    }

    @SuppressLint("MissingPermission")
    private fun callPhone(telephone: String) {
        // 用intent启动拨打电话
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$telephone"))
        // ACTION_CALL dials straight away. Without the CALL_PHONE permission the method returns
        // silently and requests nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        startActivity(intent)
    }


    var onPauseTime: Long = 0
    override fun onResume() {
        super.onResume()
        // Re-sends the status query only after a pause longer than one 15-second polling interval.
        // Example: paused 20 s, so connectSuccess runs; paused 5 s, so nothing happens.
        if (System.currentTimeMillis() - onPauseTime > 15000 && isonPause) {
            sendSocketMsg()
            isonPause = false
        }
    }

    override fun onPause() {
        super.onPause()
        onPauseTime = System.currentTimeMillis()
        isonPause = true
    }


    // A network change restarts the status polling chain.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChangeListener(bean: NetWorkChangeBean) {
        sendSocketMsg()
    }

    private fun sendSocketMsg() {
        connectSuccess()
    }

    // Reused by LocationRedis each round to hold the entries from locationPosition onward.
    var lrangeLastData = ArrayList<String>()
    // Points of the last path given to Move.
    internal var lastData: List<LatLng> = ArrayList()

    inner class MyDriveRouteSearchListener : DriveRouteSearchListener() {
        override fun onDriveRouteSearched(result: DriveRouteResult?, rCode: Int) {
            // Whatever the result code, the start marker is removed and the bubble switches to
            // window3.
            mMarker.remove()
            window1.visibility = View.GONE
            window2.visibility = View.GONE
            window3.visibility = View.VISIBLE
            // 1000 is the success code; only the first path is drawn, and zoomToSpan fits the
            // camera to it.
            if (rCode == 1000) {
                if (result != null && result.paths != null) {
                    try {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---1")
                        if (result.paths.size > 0) {
                            Log.e("onDriveRouteSearched", "解析result获取算路结果---2")
                            val mDriveRouteResult = result.paths[0]
                            // Overwrites the result's endpoints with the activity's own start and
                            // end, so the overlay's end markers use those points.
                            result.setStartPos(LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude))
                            result.setTargetPos(LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))
                            val drivingRouteOverlay
                                    = DrivingRouteOverlay(
                                    this@WaitSpecializeCarActivity.baseContext, aMap,
                                    mDriveRouteResult, result.startPos, result.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false)// 不显示节点图标
                            drivingRouteOverlay.setIsColorfulline(false)// 不用颜色展示交通拥堵情况
                            drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                            // Marks the route as drawn so driverToAddress skips another search.
                            isSHowDistance = false
                        }
                    } catch (e: Exception) {
                        if (!TextUtils.isEmpty(e.message)) {
                            Log.e("onDriveRouteSearched", e.message)
                        }
                        Log.e("onDriveRouteSearched", "异常----")
                    }
                }
            }
        }
    }

    internal var lastDataPoint: List<LatLng> = ArrayList()

    // Reads the driver's full track list from database 3 under the key for stroke_id. A return
    // inside try still runs finally, so before stroke_id is known the loop keeps rescheduling
    // every 6 s without reading.
    inner class LocationRedis : Runnable {
        var latLngs = ArrayList<LatLng>()
        override fun run() {
            try {
                // latLngs is a field reused across rounds, so it is emptied first.
                latLngs.clear()
                if (locationJedis == null) {
                    locationJedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    locationJedis?.auth("REDIS_PASSWORD")
                    locationJedis?.select(3)
                }
                if (stroke_id == -1) {
                    return
                }
                val lrange = locationJedis?.lrange(NetConfig.redis_perfix + "stroke_location_" + stroke_id, 0, -1)
                if (lrange != null && lrange.size > 0) {
                    lrangeLastData.clear()
                    // Keeps the entries from locationPosition onward, including the last point of
                    // the previous batch.
                    for (i in lrange.indices) {
                        if (i >= locationPosition) {
                            lrangeLastData.add(lrange[i])
                        }
                    }
                    Log.e("lrange --size", lrangeLastData.size.toString())
                    val lrangeLastDatas = lrangeLastData.toString()
                    // The next round starts from the newest index read now.
                    locationPosition = (lrange.size - 1).toLong()
                    val jedisList = JsonUtils.parseJsonToList<JedisBean>(lrangeLastDatas,
                            object : TypeToken<List<JedisBean>>() {}.type) as List<JedisBean>
                    if (jedisList.size > 0) {
                        for (i in jedisList.indices) {
                            if (jedisList[i] != null) {
                                latLngs.add(LatLng(jedisList[i].lat, jedisList[i].lon))
                            }
                        }
                        // The newest point carries the distance and duration text shown by
                        // UserLocationTask on the main thread.
                        timeHandler.post(UserLocationTask(jedisList[jedisList.size - 1]))
                        // During the trip every batch is drawn as a polyline; after the title
                        // reads trip ended, only the first batch is drawn.
                        if (headview.title != "行程结束") {
                            polyline(latLngs)
                        } else {
                            if (isStartLine) {
                                isStartLine = false
                                polyline(latLngs)
                            }
                        }
                        // On the first batch the car is placed on the newest point through a
                        // two-point path of that same point; later batches animate along the new
                        // points when there are at least two.
                        if (headview.title != "行程结束") {
                            if (isStartLine) {
                                isStartLine = false
                                if (latLngs.size >= 1) {
                                    val templatLngs = ArrayList<LatLng>()
                                    templatLngs.add(latLngs[latLngs.size - 1])
                                    templatLngs.add(latLngs[latLngs.size - 1])
                                    PointMoveUtils.getInstace().Move(templatLngs)
                                }
                            } else {
                                if (latLngs.size > 1) {
                                    PointMoveUtils.getInstace().Move(latLngs)
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message)
                }
                if (isGetJedisData && locationJedis != null) {
                    try {
                        locationJedis?.close()
                    } catch (exception: Exception) {
                    } finally {
                        locationJedis = null
                    }
                }
            } finally {
                if (isGetJedisData) {
                    Thread.sleep(6000)
                    locationExecutor.execute(this)
                } else {
                    try { locationJedis?.close() } catch (exception: Exception) {}
                    locationExecutor.shutdown()
                }
            }
        }

        private fun polyline(latLngs: List<LatLng>) {
            if (latLngs.size > 0)
                aMap.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                        .width(30f).addAll(latLngs).width(30f).color(Color.BLUE))
        }
    }

    // Main-thread task that copies the newest track entry's distance and duration text into
    // whichever of these views exist; an empty text leaves the view unchanged.
    inner class UserLocationTask : Runnable {
        var bean: JedisBean

        constructor(bean: JedisBean) : super() {
            this.bean = bean
        }

        override fun run() {
            if (findViewById<TextView>(R.id.tv_location) != null) {
                findViewById<TextView>(R.id.tv_location).setText("司机距离您大约")
            }
            if (!TextUtils.isEmpty(bean.tvDuration)) {
                if (findViewById<TextView>(R.id.duration) != null) {
                    findViewById<TextView>(R.id.duration).setText(bean.tvDuration)
                }
                if (findViewById<TextView>(R.id.remain_duration) != null) {
                    findViewById<TextView>(R.id.remain_duration).setText(bean.tvDuration)
                }
            }
            if (!TextUtils.isEmpty(bean.tvDistance)) {
                if (findViewById<TextView>(R.id.remain_distance) != null) {
                    findViewById<TextView>(R.id.remain_distance).setText(bean.tvDistance)
                }
                if (findViewById<TextView>(R.id.distance) != null) {
                    findViewById<TextView>(R.id.distance).setText(bean.tvDistance)
                }
            }
        }
    }

    // Advances the wait counter once a second and reposts itself until timeHandler is cleared.
    // Example: 09:59 ticks to waitTime 0 and time_min 10, shown as "10:00"; values below 10 get a
    // leading zero.
    inner class TimerTask : Runnable {
        override fun run() {
            if (findViewById<TextView>(R.id.tv_location_title) != null) {
                waitTime++
                if (waitTime > 59) {
                    waitTime = 0
                    time_min++
                }
                if (time_min < 10) {
                    if (waitTime < 10) {
                        findViewById<TextView>(R.id.tv_location_title).setText("0$time_min:0$waitTime")
                    } else {
                        findViewById<TextView>(R.id.tv_location_title).setText("0$time_min:$waitTime")
                    }
                } else {
                    if (waitTime < 10) {
                        findViewById<TextView>(R.id.tv_location_title).setText(time_min.toString() + ":0" + waitTime)
                    } else {
                        findViewById<TextView>(R.id.tv_location_title).setText(time_min.toString() + ":" + waitTime)
                    }
                }
            }
            timeHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * 请求状态的线程
     */
    inner class WaitDriverTask : Runnable {
        /**
         * Sends the status query and reposts itself every 15 seconds; replies arrive in
         * onDataSynEvent.
         */
        override fun run() {
            WebSocketUtils.getInstance().sendMsg(getWaitCarJsonData())
            timeHandler.postDelayed(this, 15000L)
        }
    }

    /**
     * 发起驾车规划路线搜索
     * @param routeType
     * @param mode
     * @param startlatlng
     * @param endpoint
     */
    private fun searchRouteResult(routeType: Int, mode: Int, startlatlng: LatLng, endpoint: LatLng) {
        // The Handler is bound to the calling thread's looper, so callers must be on a looper
        // thread. Only ROUTE_TYPE_DRIVE starts a search, and the result goes to
        // MyDriveRouteSearchListener.
        Handler().post(object : Runnable {
            override fun run() {
                val mStartPoint = LatLonPoint(startlatlng.latitude, startlatlng.longitude)//起点，
                val mEndPoint = LatLonPoint(endpoint.latitude, endpoint.longitude)//终点，
                val mFromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
                if (routeType == ROUTE_TYPE_DRIVE) {//驾车路径规划
                    val query = RouteSearch.DriveRouteQuery(mFromAndTo,
                            mode, null,
                            null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
                }
            }
        })
    }

    var emergencyWindow: AlertDialog? = null

    /**
     * 显示紧急联系电话弹窗
     */
    private fun showEmergencyWindow() {
        // One listener serves both buttons: either one dismisses the dialog, and only the confirm
        // button dials helpPhone.
        val listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                emergencyWindow?.dismiss()
                if (v?.id == R.id.tv_commit_emergency) {
                    callPhone(helpPhone)
                }
            }
        }
        val view = View.inflate(this, R.layout.dialog_emergency, null)
        emergencyWindow = AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create()
        emergencyWindow?.show()
        view.findViewById<TextView>(R.id.tv_cancel_emergency).setOnClickListener(listener)
        view.findViewById<TextView>(R.id.tv_commit_emergency).setOnClickListener(listener)

        val window = emergencyWindow?.window
        val lp = window?.attributes
        // Sets the dialog width to 300 dp, converted to pixels.
        lp?.width = DensityUtils.dpTopx(this, 300f)
        window?.attributes = lp
        // Back dismisses and drops the dialog, which is otherwise not cancelable; returning false
        // leaves the key event unconsumed.
        emergencyWindow?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {         //监听返回键
                if (emergencyWindow != null) {
                    if (emergencyWindow!!.isShowing) {
                        emergencyWindow?.dismiss()
                        emergencyWindow = null
                    }
                }
            }
            return@OnKeyListener false
        })
    }
}
