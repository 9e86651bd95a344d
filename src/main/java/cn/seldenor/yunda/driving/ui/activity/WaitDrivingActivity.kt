/*
 * Shows a driving-service order on a map and walks the user from waiting for a driver, through the
 * trip, to payment and rating. onCreate reads the order's coordinates and stage from the intent.
 * It then starts three loops: two single-thread executors that poll Redis every 3 s for the
 * running price and the driver's track, and a main-thread Handler that runs a per-second wait
 * clock and a 15 s WebSocket status query. Status pushes arrive as EventBus events on the main
 * thread. onDataSynEvent moves the UI forward through one-shot boolean flags and asks the
 * presenters for driver info, the route and the fare. Presenter callbacks fill those panels and
 * handle pay and comment results. Both Redis loops end once isGetJedisData is false; each task
 * then closes its own connection and shuts down its executor.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.extension.getActivity
import cn.seldenor.yunda.driving.mode.bean.DetailBean
import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean
import cn.seldenor.yunda.driving.mode.bean.PayMentBean
import cn.seldenor.yunda.driving.mode.bean.TripBean
import cn.seldenor.yunda.driving.mode.bean.UserInfoBean
import cn.seldenor.yunda.driving.mode.bean.WaitInfoBean
import cn.seldenor.yunda.driving.presenter.Impl.CancelOderPresenterImpl
import cn.seldenor.yunda.driving.presenter.Impl.EmergencyCallPresenter
import cn.seldenor.yunda.driving.presenter.Impl.GetDrivingInfoPresenter
import cn.seldenor.yunda.driving.presenter.Impl.GetpaymentamountPresenter
import cn.seldenor.yunda.driving.presenter.Impl.LookMyCommentDetailsPresenter
import cn.seldenor.yunda.driving.presenter.Impl.PayOrderPresenter
import cn.seldenor.yunda.driving.presenter.Impl.StrokesharePresenter
import cn.seldenor.yunda.driving.presenter.Impl.SubCommentPresenter
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView
import cn.seldenor.yunda.driving.presenter.view.CommentDetailsView
import cn.seldenor.yunda.driving.presenter.view.CommitView
import cn.seldenor.yunda.driving.presenter.view.DrivingInfoView
import cn.seldenor.yunda.driving.presenter.view.HelpCallView
import cn.seldenor.yunda.driving.presenter.view.PayView
import cn.seldenor.yunda.driving.presenter.view.PaymentamountView
import cn.seldenor.yunda.driving.presenter.view.ShareView
import cn.seldenor.yunda.driving.weight.CancelOrderWindow
import cn.seldenor.yunda.driving.weight.PayWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMConversationType

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_waitdriving.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.common.constant.NetConfig
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.EventData
import vellanix.ezcx.net.apublic.model.entity.JedisBean
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TTSController
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtils
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay
import vellanix.ezcx.net.apublic.widget.HeadLayout

import redis.clients.jedis.Jedis

class WaitDrivingActivity : AppCompatActivity(), AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, View.OnClickListener, CancelOrderWindow.OnCancelOnclickListener, CancelOrderView, DrivingInfoView,
        PaymentamountView, PayView, vellanix.ezcx.net.apublic.presenter.view.PayView, PayWindow.PayOnclickListener, XLHRatingBar.OnRatingChangeListener, CommitView, HelpCallView, ShareView, CommentDetailsView, WebSocketUtil.ConnectSocketListener, WebSocketUtils.WebSocketConnectListener {
    /**
     * Queried by searchRouteResult; because this activity is the listener, results come back to
     * onDriveRouteSearched.
     */
    private lateinit var mRouteSearch: RouteSearch//路径规划
    /**
     * Start and end come from intent extras and fall back to 0.0 when absent; both feed the center
     * marker and every drive route search.
     */
    lateinit var mStartLatLng: LatLng
    lateinit var mEndLatLng: LatLng
    /**
     * Center marker placed by addMarkerInScreenCenter and removed once a drive route result
     * arrives.
     */
    lateinit var mMarker: Marker
    lateinit var aMap: AMap
    var order_id: Int = 0
    /**
     * Order stage code. onCreate branches on 0, 1, 2, 3, 4, 6 and 7. The cancel_order click and
     * the accept push set it to 1. onclickListener uses 0 versus anything else to choose between a
     * direct cancel and CancelOrderActivity.
     */
    var state: Int = 0
    var uid: Int = 0
    var isCancelOrder = false
    /**
     * Ensures the acceptance announcement in getDriverInfo plays at most once.
     */
    var voice_1 = false
    var token: String = ""
    private val ROUTE_TYPE_DRIVE = 2
    /**
     * time_min and waitTime are the minute and second parts of the wait clock; getInfoWindow seeds
     * them from createtime and TimerTask advances them.
     */
    var time_min: Int = 0 // 分
    var waitTime: Int = 0 // 秒
    var helpPhone: String = ""
    /**
     * Guard so getDriverInfo sends its request only once per activity.
     */
    var showInfo = false
    /**
     * onPauseTime and isonPause let onResume tell whether more than 15 s passed while paused.
     */
    var onPauseTime: Long = 0
    var isonPause = false
    /**
     * The flags below make each stage in onDataSynEvent run once, even when the same status is
     * pushed repeatedly.
     */
    var iswaitcar = true
    var isWaitDriver = true
    var isToUser = true
    var isTolocation = false
    var isToPay = false
    var isToAddress = false
    var isSHowDistance = true
    var isShowDriverInfo = false
    var isShowDriving = false
    /**
     * Created on the main thread, so runnables posted to it from worker threads (UserLocationTask,
     * ShowPiceTask) run on the UI thread; removeCallbacksAndMessages(null) in onDestroy stops
     * every task posted here.
     */
    lateinit var timeHandler: Handler//获取等待时间，发送趋动hand
    /**
     * Seconds counted by TTsTimerTask; the reminder is spoken when it reaches 300.
     */
    var waitDriverTime: Int = 0//等待接单时间
    lateinit var waitDriverTask: WaitDriverTask;
    /**
     * Order creation time in Unix seconds; 0 leaves the wait clock starting at 00:00.
     */
    var createtime: Int = 0 //等待初始时间
    /**
     * windowView is inflated once in getInfoWindow, with infowindow flipped from 0 to 1, so
     * TimerTask always updates the view the map is showing.
     */
    lateinit var windowView: View
    var infowindow: Int = 0
    /**
     * Stored only when a coupon is bound; otherwise it keeps its previous value.
     */
    internal var discount_price: Double = 0.0//优惠后价格
    /**
     * 0 means no coupon; passed unchanged to every pay call.
     */
    var couponsId: Int = 0 //优惠券id
    /**
     * Two connections, each used only by its own executor thread: jedis selects database 1 for
     * prices and locationJedis selects database 3 for the track.
     */
    var jedis: Jedis? = null
    var locationJedis: Jedis? = null
    /**
     * It is set true here, so the global layout listener in initMap removes itself on its first
     * call.
     */
    var hasSelectedEnd: Boolean = true
    /**
     * Single-thread executors, so each Redis task re-queues itself and never overlaps with its own
     * previous pass.
     */
    lateinit var redisExecutor: ExecutorService
    lateinit var locationExecutor: ExecutorService
    var driver_mobile: String = ""
    var axb_mobile: String = ""
    var driver_id: Int = 0
    var driver_nickname: String = ""
    /**
     * Stays -1 until driver info arrives; LocationRedis skips its query while it is -1.
     */
    var stroke_id = -1
    var cancelWindow: CancelOrderWindow? = null
    lateinit var smoothMarker: SmoothMoveMarker
    /**
     * Last track point seen on the previous poll, compared against the newest point to decide
     * whether the driver moved.
     */
    private var latLng: LatLng? = null
    /**
     * End of the last animated segment, reused as the start of the next one so the segments join
     * up.
     */
    internal var endpoints: LatLng? = null
    /**
     * isStartMove, isOnlyPoint and isStartLine mark first-time actions in the location loop: first
     * animation, single-point placement and full-track polyline.
     */
    var isStartMove: Boolean = true
    var isOnlyPoint = true
    var isStartLine = true
    var payWindow: PayWindow? = null
    var emergencyWindow: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waitdriving)
        EventBus.getDefault().register(this)
        // Missing extras become 0.0, so the route and marker would sit at latitude 0, longitude 0.
        mStartLatLng = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        mEndLatLng = LatLng(intent.getDoubleExtra("endLat", 0.0), intent.getDoubleExtra("endLon", 0.0))
        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        // uid and token go into the status query payload and the driver info request.
        uid = SPUtils[this, "uid", 0] as Int
        token = SPUtils[this, "token", ""] as String
        createtime = intent.getIntExtra("createtime", 0)
        timeHandler = Handler()
        getHelpPhone()
        // MapView must receive lifecycle calls, and onCreate has to come before initMap calls
        // getMap.
        findViewById<MapView>(R.id.mapview).onCreate(savedInstanceState)
        initMap()
        mRouteSearch = RouteSearch(this)
        mRouteSearch!!.setRouteSearchListener(this)
        // addMarkerInScreenCenter clears the map, so it has to run before anything else draws
        // overlays.
        addMarkerInScreenCenter(mStartLatLng)
        addOnClickListener()//点击事件处理
        redisExecutor = Executors.newSingleThreadExecutor()
        locationExecutor = Executors.newSingleThreadExecutor()
        // Both polling loops start here for every state and keep running until isGetJedisData
        // becomes false.
        initRedis()
        // Created before connectSuccess at the end of onCreate posts it.
        waitDriverTask = WaitDriverTask()
        // Stage-specific setup. 0 starts the wait clock; 1 and 2 fetch the driver; 3, 4, 6 and 7
        // show the ended trip with its route, and 4, 6 and 7 also stop Redis polling and load the
        // fare. Any other value gets only the map setup.
        when (state) {
            0 -> {
                // First tick one second from now; TimerTask then re-posts itself every second.
                timeHandler.postDelayed(TimerTask(), 1000)//截止目前等待时间
            }
            1 -> {
                getDriverInfo()//获取司机信息
            }
            2 -> {
                getDriverInfo()//获取司机信息
            }
            3 -> {
                headview.setTitle("行程结束")
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                cancel.visibility = View.GONE
                tx_share.visibility = View.GONE
                getDriverInfo()
            }
            4 -> {
                headview.setTitle("行程结束")
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                // Clearing the flag makes the already running Redis tasks close their connections
                // and shut down their executors after their current pass.
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                // Coupon id 0 asks for the amount without a coupon; the result arrives in
                // getPayMentAmount.
                getpaymentamount(0)
                getDriverInfo()
                comment()
            }
            6 -> {
                // Drops anything already queued on the handler.
                timeHandler.removeCallbacksAndMessages(null)
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                headview.setTitle("行程结束")
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                ll_pay.visibility = View.VISIBLE
                getpaymentamount(0)
                getDriverInfo()
            }
            7 -> {
                timeHandler.removeCallbacksAndMessages(null)
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                headview.setTitle("行程结束")
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                ll_pay.visibility = View.VISIBLE
                getpaymentamount(0)
                getDriverInfo()
            }
        }
        // Starts the 15 s WebSocket status poll for every state.
        connectSuccess()
    }

    /**
     * 获取求助电话
     */
    private fun getHelpPhone() {
        // The presenter reports back through getHelpPhone(String) below.
        val helpCallPresenter: EmergencyCallPresenter by lazy {
            EmergencyCallPresenter(this, this)
        }
        helpCallPresenter.getEmergencyCall()
    }

    /**
     * Stored for the emergency dialog; if it is still empty when used, callPhone shows a toast
     * instead of dialing.
     */
    override fun getHelpPhone(helpPhone: String) {
        this.helpPhone = helpPhone
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapview).onSaveInstanceState(outState)
    }

    /**
     * 目的地的路径规划
     */
    private fun searchRouteResult(routeType: Int, mode: Int, startLatLng: LatLng, endLatLng: LatLng) {
        // The query runs 500 ms later on this main-thread Handler. Only the drive type builds a
        // query, so any other routeType does nothing.
        val handler = Handler();
        handler.postDelayed(object : Runnable {
            override fun run() {
                Log.e("onDriveRouteSearched", "*************2")
                val fromAndTo = RouteSearch.FromAndTo(
                        LatLonPoint(startLatLng.latitude, startLatLng.longitude), LatLonPoint(endLatLng.latitude, endLatLng.longitude))
                if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                    // mode is the drive strategy (0 in every call here); there are no waypoints
                    // and no avoid areas or roads.
                    val query = RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                            null, "")
                    mRouteSearch!!.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
                }
            }

        }, 500)
    }

    /**
     * 初始化AMap对象
     */
    private fun initMap() {
        val mapView = findViewById<MapView>(R.id.mapview)
        aMap = mapView.getMap()
        // The animated vehicle icon; its duration of 3 s is replaced by 5 s on each movePoint.
        smoothMarker = SmoothMoveMarker(aMap)
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_substitute_for_driving))//移动图标
        smoothMarker.totalDuration = 3//设置移动时间
        aMap.uiSettings.isZoomControlsEnabled = false//去除+，-号
        aMap.uiSettings.isRotateGesturesEnabled = false//禁止地图旋转
        aMap.uiSettings.isTiltGesturesEnabled = false//禁止地图倾斜
        // A negative bottom margin pushes the map logo below the visible edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏高德地图logo
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hasSelectedEnd) {
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        aMap.setInfoWindowAdapter(this);
        // Returning true consumes the click, so the map skips its default marker-click handling
        // after the info window is shown.
        aMap.setOnMarkerClickListener { marker ->
            marker.showInfoWindow()
            true
        }// 绑定 Marker 被点击事件
    }

    /**
     * 所有View增加点击事件
     */
    private fun addOnClickListener() {
        cancel.setOnClickListener(this)
        cancel_order.setOnClickListener(this)
        // The chat entry appears only when NetConfig.isOpenTim is set.
        img_chat.visibility = if (NetConfig.isOpenTim) View.VISIBLE else View.GONE
        img_chat.setOnClickListener(this)
        img_call.setOnClickListener(this)
        // Five stars is the preset; onChange updates the caption only when the user changes it.
        rating.setCountSelected(5)//默认星级5
        rating.setOnRatingChangeListener(this)//星级改变
        btn_comment.setOnClickListener(this)
        tx_help.setOnClickListener(this)
        tx_help_call.setOnClickListener(this)
        tx_share.setOnClickListener(this)
        // The fetched comment is delivered to getCommentDetail, which opens the detail panel.
        lookdetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                LookMyCommentDetailsPresenter(this@WaitDrivingActivity, this@WaitDrivingActivity)
                        .commentDetails(order_id);
            }
        });
        detailclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {//点击关闭详情按钮时
                detail.setAnimation(AnimationUtil.moveToViewBottom());
                detail.setVisibility(View.GONE);
            }
        });

        call_police.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {//点击报警按钮
                val intent = Intent(this@WaitDrivingActivity, CallPoliceActivity::class.java)
                startActivity(intent)
            }

        })
        iv_close.setOnClickListener(this)
        tocomment.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> {
                showCancelWIndow()
            }
            // Setting state to 1 before opening the window makes onclickListener open
            // CancelOrderActivity instead of cancelling directly.
            R.id.cancel_order -> {
                state = 1
                showCancelWIndow()
            }
            R.id.img_chat -> {//点击聊天按钮
                chatWithDriver()
            }
            R.id.img_call -> {//点击打电话按钮
                // Prefers the relay number when the driver info supplied one, else the driver's
                // own mobile.
                if (!TextUtils.isEmpty(axb_mobile)) {
                    callPhone(axb_mobile)//拨打小号
                } else {
                    callPhone(driver_mobile)
                }
            }
            R.id.btn_comment -> {//点击提交评论按钮
                subComment()
            }
            R.id.tx_help -> {//点击帮助
                // The router resolves the path to an Intent; type 8 is passed through to the
                // target screen.
                val rou = Router.invoke(this, "activity://app.AboutAty") as Intent
                rou.putExtra("type", 8)//帮助类型
                startActivity(rou)
            }
            R.id.tx_help_call -> {
                showEmergencyWindow()
            }
            R.id.tx_share -> {//分享
                StrokesharePresenter(this, this).getsharelink(order_id)
            }

            R.id.iv_close -> {//点击关闭按钮
                toComment()
            }
            R.id.tocomment -> {//点击评论按钮
                comment()
            }
        }
    }

    private fun showCancelWIndow() {
        // A new window each time; confirming it calls onclickListener.
        cancelWindow = CancelOrderWindow(this)
        cancelWindow?.show()
        cancelWindow?.setOnCancelOnclickListener(this)
    }

    /**
     * 接驾点-代驾点司机信息显示
     */
    private fun showdrivingInfo() {
        // The driver panel stays hidden in state 4, where only the fare and rating panels are
        // used.
        cancel.visibility = View.GONE
        if (state != 4) {
            driverinfo.setVisibility(View.VISIBLE)
            driverinfo.setPadding(15, 15, 15, 15);//内边距
        }
    }

    /**
     * 在屏幕中心添加一个 Marker
     */
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        // The camera is centered, then zoomed to two levels under the maximum; clear() removes
        // every marker and polyline already on the map.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2))
        aMap.clear()
        val option = MarkerOptions()
        option.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(resources,
                        R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(option)
        // The position is taken from mStartLatLng rather than the parameter; the only caller
        // passes that same point.
        mMarker.setPosition(mStartLatLng)//设置此点的具体坐标
        mMarker.showInfoWindow()//显示InfoWindow
    }

    /**
     * Inflates the bubble once and computes elapsed wait from createtime. Example: created 125 s
     * ago gives diff 125, time_min 2, waitTime 5, shown as 02:05. Every later call, for any marker
     * including the moving vehicle, returns the same view, so TimerTask updates remain visible.
     */
    override fun getInfoWindow(marker: Marker?): View {
        if (infowindow == 0) {
            infowindow = 1
            windowView = layoutInflater.inflate(R.layout.layout_wait_window, null)
            if (createtime > 0) {
                val unix = System.currentTimeMillis() / 1000
                val diff = unix - createtime
                time_min = (diff / 60).toInt()
                waitTime = (diff - time_min * 60).toInt()
            }
            windowView.findViewById<TextView>(R.id.tv_location_title).text = String.format("%02d:%02d", time_min, waitTime)
        }
        return windowView //返回自定义的InfoWindow
    }

    override fun getInfoContents(p0: Marker?): View {
        val view = layoutInflater.inflate(R.layout.layout_wait_window, null)
        return view
    }

    /**
     * EventBus delivers this on the main thread. Each branch is guarded by its own flag, so
     * repeated pushes of the same status do nothing after the first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: EventData) {
        Log.e("onDataSynEvent", "执行了")
        // Status "16" triggers an app-wide forced-offline broadcast, and the payload is still
        // parsed afterwards.
        if (JsonUtils.getFieldValue(event.data, "status") == "16") {//强制下线了
            sendBroadcast(Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"))
        }
        val bean = JsonUtils.parseJsonToBean(event.data, WaitInfoBean::class.java)
        if (bean.data.order_status == 1 && isWaitDriver) {//司机接单
            state = 1
            isWaitDriver = false
            window1.visibility = View.GONE
            window2.visibility = View.VISIBLE
            window3.visibility = View.GONE
            // isWaitDriver is now false, so waitDriver sets the pickup title and starts the 300 s
            // reminder.
            waitDriver()
        }
        if (bean.data.order_status == 2 && isToUser) {//代驾
            isToUser = false
            // A no-op if waitDriver already ran for acceptance; in that case only the UI and voice
            // changes below apply.
            waitDriver()
            cancel_order.visibility = View.GONE
            call_police.visibility = View.VISIBLE
            headview.setTitle("行程中")
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking(NetConfig.confirm)
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
        }
        // Stroke status 130 disables paying and 133 or 134 enables it. Both go through
        // driverToAddress, which rebuilds the UI once but re-requests the fare on every call.
        if (bean.data.order_status == 3 && bean.data.stroke_status == 130 && !isTolocation) {//司机到达目的地
            waitDriver()
            isTolocation = true
            btn_topay.isEnabled = false;//到达终点不允许支付
            btn_topay.setBackgroundColor(resources.getColor(R.color.gray_666))
            driverToAddress()
        }
        if (bean.data.order_status == 3 && (bean.data.stroke_status == 133 || bean.data.stroke_status == 134) && !isToPay) {
            isToPay = true
            waitDriver()
            driverToAddress()
            btn_topay.setBackgroundColor(resources.getColor(R.color.btn_blue_pressed))
            btn_topay.isEnabled = true;
        }
        // Status 8 shows the cancellation dialog once.
        if (bean.data.order_status == 8 && !isCancelOrder) {//取消
            isCancelOrder = true
            showCancelDialog()
        }

    }

    private fun driverToAddress() {
        // The route is searched again only while isSHowDistance is still true, that is, before any
        // route has been drawn successfully.
        if (!isToAddress) {
            isToAddress = true
            driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
            cancel_order.visibility = View.GONE
            call_police.visibility = View.GONE
            tx_share.visibility = View.GONE
            ll_pay.visibility = View.VISIBLE
            driverinfo.setPadding(0, 0, 0, 0);//内边距
            headview.setTitle("行程结束")
            driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking(NetConfig.arrive + "代驾。")
            if (isSHowDistance) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
            }
        }
        // Outside the guard, so every arrival or payable push refreshes the amount.
        getpaymentamount(0);
    }

    /**
     * 查看支付金额
     */
    private fun getpaymentamount(coupon_id: Int) {
        GetpaymentamountPresenter(this, this).getPayMentAmount(order_id, coupon_id)
    }

    private fun showCancelDialog() {
        // Uses the activity currently on top, so the dialog appears over whatever screen the user
        // has open.
        val mContext = ActivityController.getCurrActivity()
        var dialogView = View.inflate(mContext, R.layout.dialog_driver_cancel_order, null)
        val dialog = AlertDialog.Builder(mContext).setView(dialogView).setCancelable(false).create()
        val tv_desc = dialogView.findViewById<TextView>(R.id.tv_desc)
        // The "no driver accepted" message replaces the layout text only when no driver panel was
        // ever shown.
        if (!isShowDriverInfo) {
            tv_desc.text = "长时间未有司机接单\n系统已为您取消订单"
        }
        dialogView.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun waitDriver() {
        // Runs once. The title and TTsTimerTask start only when the driver has already accepted;
        // getDriverInfo has its own once-only guard.
        if (!isShowDriverInfo) {
            isShowDriverInfo = true
            if (!isWaitDriver) {
                headview.setTitle("等待接驾")
                timeHandler.post(TTsTimerTask())
            }
            getDriverInfo()
        }
    }

    /**
     * 驾车的路径规划
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        // Runs before the error code is checked, so even a failed search removes the marker and
        // switches to window3.
        this.mMarker.remove()//删除原来中心的mark
        window1.visibility = View.GONE//弹窗1隐藏
        window2.visibility = View.GONE//弹窗2隐藏
        window3.visibility = View.VISIBLE//弹窗3显示
        // 1000 is the map SDK's success code; other codes leave the map without a route.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                // Every path through the loop body returns, so it executes exactly once. Only the
                // first path is drawn, with its endpoints replaced by this activity's own start
                // and end.
                while (true) {
                    try {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---1")
                        if (result.getPaths().size <= 0) {
                            return
                        }
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---2")
                        val drivePath = result.getPaths().get(0)
                        result.setStartPos(LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude))
                        result.setTargetPos(LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))
                        val drivingRouteOverlay = DrivingRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos(), null)
                        drivingRouteOverlay.setNodeIconVisibility(false)//是否用默认图标绘制节点
                        drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
                        drivingRouteOverlay.removeFromMap()
                        drivingRouteOverlay.addToMap()
                        drivingRouteOverlay.zoomToSpan()
                        // Prevents driverToAddress from requesting the same route again.
                        isSHowDistance = false
                        return
                    } catch (e: Exception) {
                        if (!TextUtils.isEmpty(e.message)) {
                            Log.e("onDriveRouteSearched", e.message);
                        }
                        Log.e("onDriveRouteSearched", "异常----");
                        return

                    }
                }
            }
        }
    }


    /**
     * 获取代驾信息
     */
    fun getWaitCarJsonData(): String {
        // TreeMap sorts the keys, so Gson always writes them as content, deviceno, method, type,
        // uid, with content holding the serialized UserInfoBean. WaitDriverTask sends this string
        // every 15 s.
        val userInfoBean = UserInfoBean(order_id, uid, token)
        val deviceNo = SPUtils[this, "DeviceId", ""] as String
        val map = TreeMap<String, Any>()
        map["content"] = userInfoBean
        map["method"] = "isReceiving"
        map["type"] = "orderstatus"
        map["uid"] = uid
        map["deviceno"] = deviceNo
        return Gson().toJson(map)
    }

    /**
     * 取消订单
     */
    override fun onclickListener() {
        // Stage 0 cancels directly through the presenter with reason 0 and empty text, and
        // cancelSuccess then finishes the activity; every other stage hands over to
        // CancelOrderActivity.
        if (state == 0) {
            CancelOderPresenterImpl(this, this).cancelOrder(order_id, 0, "")
        } else {
            var intent = Intent(this, CancelOrderActivity::class.java)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }

    }

    override fun cancelSuccess() {
        finish()
    }

    /**
     * 获取司机信息
     */
    private fun getDriverInfo() {
        if (!showInfo) {
            showInfo = true
            // The acceptance announcement is spoken only for stages 0 and 1, and only once.
            if ((state == 0 || state == 1) && !voice_1) {
                voice_1 = true
                val data = NetConfig.receive
                TTSController.getInstance(this).stopSpeaking()
                TTSController.getInstance(this).startSpeaking(data)
            }
            // The answer arrives in getDrivingInfo.
            GetDrivingInfoPresenter(this, this).getDriverInfo(uid, token, order_id)
        }

    }

    override fun getDrivingInfo(data: DrivingInfoBean.DataBean) {
        if (!isShowDriving) {
            isShowDriving = true
            showdrivingInfo()
        }
        changeTripInfoWindow()
        // Re-runs the onResume check, which calls connectSuccess only if the activity was marked
        // paused for more than 15 s.
        onResume()
        // A valid stroke_id lets LocationRedis start reading the driver's track.
        stroke_id = data.stroke_id
        driver_id = data.driver_info.driver_uid
        Glide.with(getApplicationContext())//头像
                .load(data.driver_info.driver_avatar).transform(GlideCircleTransformer(this)).into(driver_icon)
        tx_age.text = "驾龄" + data.driver_info.driver_age + "年"//驾龄
        order_num.text = "安全代驾" + data.driver_info.order_num + "次"//代驾单量
        tx_name.text = data.driver_info.driver_nickname + "·编号" + data.driver_info.driver_uid//昵称&编号
        driver_star.text = data.driver_info.driver_comment_goodrate + "分"//分数
        driver_mobile = data.driver_info.driver_mobile
        // An empty relay number keeps any earlier one, so img_call falls back to driver_mobile
        // only when none was ever received.
        if (!TextUtils.isEmpty(data.driver_info.axb_mobile)) {
            axb_mobile = data.driver_info.axb_mobile
        }
        driver_nickname = data.driver_info.driver_nickname

    }

    /**
     * 替换tripInfoWindow
     */
    private fun changeTripInfoWindow() {
        when (state) {
            0 -> {

            }
            1 -> {

            }
        }

    }

    /**
     * 与司机聊天
     */
    private fun chatWithDriver() {
        if (TextUtils.isEmpty(driver_mobile) || TextUtils.isEmpty(driver_mobile)) {
            ToastSingleUtil.showShort(this, "获取司机信息失败")
        } else {
            // The driver's mobile is the chat identity for a one-to-one conversation.
            val rou = Router.invoke(this, "activity://app.ChatActivity") as Intent
            rou.putExtra("identify", driver_mobile);//identify-聊天业务标识
            rou.putExtra("nickName", driver_nickname);
            rou.putExtra("type", TIMConversationType.C2C)
            startActivity(rou)
        }
    }

    /**
     * 拨打电话
     */
    @SuppressLint("MissingPermission")
    private fun callPhone(mobile: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastSingleUtil.showShort(this, "获取号码失败")
        } else {
            // ACTION_CALL dials immediately instead of opening the dialer and needs the CALL_PHONE
            // permission at runtime.
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)))
        }
    }

    /**
     * 查看支付的费用
     */
    override fun getPayMentAmount(bean: PayMentBean) {
        // Every call rebinds the three click listeners, so they always capture the latest amount
        // data.
        val data = bean.data
        couponsId = data.coupon_id
        // Shows the list price when no coupon is bound and the discounted price otherwise.
        if (couponsId == 0) {//未绑定优惠券
            tx_pay_pirce.setText(data.price)//支付价格
        } else {//绑定了优惠券
            tx_pay_pirce.setText(data.discount_price)//支付价格
            discount_price = data.discount_price.toDouble()
        }
        tx_coupon_value.setText("优惠券抵扣" + data.coupon_value + "元")//优惠券抵扣
        tx_coupon_num.setText("有" + data.coupon_num + "张可用券")//可用券
        tx_coupon_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {//点击优惠券
                if (data.coupon_num == 0) {
                    ToastSingleUtil.showShort(this@WaitDrivingActivity, "暂无优惠券")
                } else {
                    val rou = Router.invoke(baseContext, "activity://app.MyCouponAty") as Intent
                    rou.putExtra("orderId", order_id)
                    // Request code 1 is handled in onActivityResult, which refetches the amount
                    // with the chosen coupon.
                    startActivityForResult(rou, 1)
                }

            }

        })
        btn_topay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {//点击结算
                // A zero payable amount skips the pay window and pays with type 6. Example:
                // discount_price "0.00" parses to 0.0, which calls pay(order_id, 6, couponsId).
                if (data.discount_price.toDouble() == 0.0) {//支付金额为0
                    PayOrderPresenter(this@WaitDrivingActivity, this@WaitDrivingActivity).pay(order_id, 6, couponsId)
                } else {
                    showPayWindow()
                }
            }

        })
        tx_lookdetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(this@WaitDrivingActivity, PayOrderDetailActivity::class.java)
                if (couponsId == 0) {
                    intent.putExtra("price", data.price)
                } else {
                    intent.putExtra("price", data.discount_price)
                }
                intent.putExtra("order_id", order_id)
                intent.putExtra("couponsId", couponsId)
                startActivity(intent)
            }
        })
    }

    /**
     * 显示支付框
     */
    private fun showPayWindow() {
        payWindow = PayWindow(this)
        payWindow?.show()
        payWindow?.setPayOnclickListener(this)
    }

    override fun alipay() {
        // Pay type 2 here, 1 for wxpay and 4 for yuePay; each sends the current couponsId.
        PayOrderPresenter(this, this).pay(order_id, 2, couponsId)

    }

    override fun wxpay() {
        PayOrderPresenter(this, this).Wxpay(order_id, 1, couponsId)
    }

    override fun yuePay() {
        PayOrderPresenter(this, this).pay(order_id, 4, couponsId)
    }

    /**
     * 获取支付宝支付信息
     */
    override fun getPayOrder(payorder: String) {
        // PayUtil reports the outcome back to getRusult.
        PayUtil.zhifubao(this, payorder, this)
    }

    /**
     * 获取分享链接
     */
    override fun getShareLinked(message: String) {
        //分享链接
        UmengUtil.sharePlane3(getActivity(this), "我正在使用示例代驾", "点击可查看行程状态", message)
    }

    /**
     * Handles the result of the order-string payment; success closes the pay window and opens the
     * rating panel.
     */
    override fun getRusult(result: Boolean) {
        if (result) {
            ToastSingleUtil.showShort(this, "支付成功")
            payWindow?.dismiss()
            comment()
        } else {
            ToastSingleUtil.showShort(this, "支付失败")
        }
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(wxPayResult: WxPayResult) {
        // Standard WeChat Pay codes: 0 success, -1 error, -2 cancelled by the user. Other codes
        // are ignored.
        when (wxPayResult.errCode) {
            0 -> {
                ToastSingleUtil.showShort(this, "支付成功")
                payWindow?.dismiss()
                comment()
            }
            -1 -> {
                ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常");
            }
            -2 -> {
                ToastSingleUtil.showShort(baseContext, "用户取消支付");
            }
        }
    }

    /**
     * Same success handling as getRusult and onWxPayEvent.
     */
    override fun paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功")
        payWindow?.dismiss()
        comment()
    }

    /**
     * 支付评论处理
     */
    public fun comment() {
        driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
        driverinfo.setVisibility(View.GONE)
        headview.ivClose.visibility = View.VISIBLE
        comment.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the space of the icons and their containers in the
        // layout.
        img_call.visibility = View.INVISIBLE
        img_chat.visibility = View.INVISIBLE
        (img_call.parent as View).visibility = View.INVISIBLE // with their words
        (img_chat.parent as View).visibility = View.INVISIBLE
        comment.setAnimation(AnimationUtil.moveToViewLocation())
    }

    override fun onChange(countSelected: Int) {
        // Ratings 1 and 2 share a caption; any other count leaves the text unchanged. The caption
        // is submitted as the comment's label.
        when (countSelected) {
            5 -> {
                tx_titles.text = "非常满意，无可挑剔"
            }
            4 -> {
                tx_titles.text = "比较满意，仍可改善"
            }
            3 -> {
                tx_titles.text = "一般还需改善"
            }
            2 -> {
                tx_titles.text = "不满意，比较差"
            }
            1 -> {
                tx_titles.text = "不满意，比较差"
            }
        }
    }

    /**
     * 提交评论处理
     */
    private fun subComment() {
        // Sends the star count, the caption text and the user's free text.
        SubCommentPresenter(this, this).subCommit(order_id, rating.countSelected, tx_titles.text.toString(), ed_content.text.toString())
    }

    /**
     * Closes the rating panel and offers the comment details instead of the comment button;
     * toComment does the reverse, so a skipped rating can be opened again later.
     */
    override fun subSuccess() {
        comment.setAnimation(AnimationUtil.moveToViewBottom())
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        lookdetail.visibility = View.VISIBLE
        tocomment.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
    }

    /**
     * 点击关闭，处理
     */
    public fun toComment() {
        comment.setAnimation(AnimationUtil.moveToViewBottom())
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        tocomment.visibility = View.VISIBLE
        lookdetail.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
    }

    override fun getCommentDetail(detailBean: DetailBean) {
        // Fills the detail panel with the saved label and star rank, then slides it in.
        detailcomment.setText(detailBean.getData().getMy_comment().getLabel())
        ratingdetail.setCountSelected(detailBean.getData().getMy_comment().getRank())
        detail.visibility = View.VISIBLE
        detail.setAnimation(AnimationUtil.moveToViewLocation())
    }

    /**
     * Only drive queries are issued in this activity, so the bus, ride and walk callbacks stay
     * empty.
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the coupon picker's result is handled. couponsId is overwritten again by the
        // coupon_id in the amount response.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            couponsId = data!!.getIntExtra("couponsId", 0)
            getpaymentamount(couponsId)
        }
    }

    /**
     * jedis，获取点位置
     */
    private fun initRedis() {
        // Each task runs on its own executor, so the price and location loops proceed
        // independently.
        redisExecutor.execute(RedisTask())
        locationExecutor.execute(LocationRedis())
    }

    inner class RedisTask : Runnable {
        override fun run() {
            try {
                // Connects lazily on the first pass or after an error dropped the connection, then
                // selects database 1.
                if (jedis == null) {
                    jedis = Jedis(NetConfig.redis_host, NetConfig.redis_port.toInt())
                    jedis!!.auth("REDIS_PASSWORD")
                    jedis!!.select(1)
                }
                // The whole list (0 to -1) is fetched and its Java toString form, "[a, b]", is
                // parsed as a JSON array. An empty list renders as "[]", parses to nothing, and
                // the size check skips the update.
                val jedisResult = jedis!!.lrange(NetConfig.redis_perfix + "sync_price_" + order_id, 0, -1).toString()
                if (!TextUtils.isEmpty(jedisResult)) {
                    val data = JsonUtils.parseJsonToList<TripBean>(jedisResult, object : TypeToken<List<TripBean>>() {}.type)
                    if (data.size > 0) {
                        Log.e("jedis", data.get(data.size - 1).toString())
                        // Only the newest entry's price is shown, posted to the main thread.
                        timeHandler.post(ShowPiceTask(data.get(data.size - 1).price))
                    }
                } else {
                    Log.e("jedisData", "没数据")
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message);
                }
                // While polling continues, a failed connection is closed and dropped so the next
                // pass reconnects.
                if (isGetJedisData) {
                    if (jedis != null) {
                        try {
                            jedis!!.close();
                        } catch (e1: Exception) {

                        }
                    }
                    jedis = null
                }
            } finally {
                if (isGetJedisData) {
                    // The sleep blocks this executor's only thread, so passes run about 3 s apart
                    // plus query time; when the flag is false the task closes its connection and
                    // shuts down its own executor.
                    Thread.sleep(3000)
                    redisExecutor.execute(this@RedisTask)
                } else {
                    try {
                        jedis?.close()
                    } catch (e1: Exception) {
                    }
                    jedis = null
                    redisExecutor.shutdown()
                }
            }
        }
    }


    /**
     * Volatile because it is written on the main thread (onCreate, onDestroy, the location UI
     * block) and read by both worker threads.
     */
    @Volatile
    var isGetJedisData = true

    inner class LocationRedis : Runnable {
        /**
         * Holds the points from the current pass; at the start of the next pass its last point is
         * saved into latLng before it is cleared.
         */
        var latLngs = ArrayList<LatLng>()
        override fun run() {
            if (latLngs.size >= 2) {
                latLng = latLngs.get(latLngs.size - 1);
            }
            latLngs.clear();
            try {
                if (locationJedis == null) {
                    locationJedis = Jedis(NetConfig.redis_host, NetConfig.redis_port.toInt())
                    locationJedis!!.auth("REDIS_PASSWORD")
                    locationJedis!!.select(3)
                }
                // Database 3 key built from stroke_id; nothing is read until driver info has set
                // it.
                if (stroke_id != -1) {
                    var jedisResult = locationJedis!!.lrange(NetConfig.redis_perfix + "stroke_location_" + stroke_id, 0, -1)
                    var jedisBeanList: List<JedisBean> = JsonUtils.parseJsonToList(jedisResult.toString(), object : TypeToken<List<JedisBean>>() {}.type)
                    if (jedisResult.size > 0) {
                        for (i in 0..jedisBeanList.size - 1) {
                            if (jedisBeanList.get(i) != null) {
                                latLngs.add(LatLng(jedisBeanList.get(i).lat, jedisBeanList.get(i).lon));
                            }
                        }
                        // Duration and distance from the newest entry go to the main thread.
                        timeHandler.post(UserLocationTask(jedisBeanList.get(jedisBeanList.size - 1)))
                        // The latch blocks the worker until the UI block finishes. This keeps
                        // latLngs from changing while the main thread reads it and lets the
                        // finally see any isGetJedisData change made there.
                        val latch = CountDownLatch(1)
                        runOnUiThread {
                            try {
                                // While the trip is not ended: with two or more points, animate on
                                // the first pass and afterwards only when the newest point differs
                                // from the previous pass's last; with exactly one point, place the
                                // vehicle once using a zero-length segment.
                                if (headview.getTitle() != "行程结束") {
                                    if (latLngs.size >= 2) {
                                        if (isStartMove) {
                                            move();
                                            isStartMove = false;
                                        } else if (latLng == null || latLng!!.latitude != latLngs.get(latLngs.size - 1).latitude || latLng!!.longitude != latLngs.get(latLngs.size - 1).longitude) {
                                            move();
                                        }
                                    } else if (latLngs.size == 1 && isOnlyPoint) {
                                        movePoint(doubleArrayOf(latLngs.get(0).longitude, latLngs.get(0).latitude, latLngs.get(0).longitude, latLngs.get(0).latitude))
                                        isOnlyPoint = false;
                                    }
                                }

                                // The full track is drawn only on the first successful pass; if
                                // the trip has already ended, that one drawing also stops the
                                // polling.
                                if (isStartLine) {
                                    polyline(latLngs);
                                    isStartLine = false;
                                    if (headview.getTitle() == "行程结束") {
                                        isGetJedisData = false;
                                    }
                                }
                            } catch (e: Exception) {
                                if (!TextUtils.isEmpty(e.message)) {
                                    Log.e("jedisException", e.message);
                                }
                            } finally {
                                latch.countDown()
                            }
                        }
                        latch.await()
                    }
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message);
                }
                // Same reconnect rule as RedisTask: drop the connection while polling continues.
                if (isGetJedisData) {
                    if (locationJedis != null) {
                        try {
                            locationJedis!!.close();
                        } catch (e1: Exception) {

                        }
                    }
                    locationJedis = null;
                }
            } finally {
                if (isGetJedisData) {
                    Thread.sleep(3000)
                    locationExecutor.execute(this@LocationRedis)
                } else {
                    try {
                        locationJedis?.close()
                    } catch (e1: Exception) {
                    }
                    locationJedis = null
                    locationExecutor.shutdown()
                }
            }
        }

        /**
         * Builds one segment ending at the newest point and starting at the previous segment's
         * end, or at the second-to-last point the first time. Example: previous end P and newest Q
         * animate P to Q. Values are in longitude, latitude order as readLatLngs expects.
         */
        private fun move() {
            var start: LatLng?
            if (endpoints == null) {
                start = latLngs.get(latLngs.size - 2);
            } else {
                start = endpoints;
            }
            var result = doubleArrayOf(start!!.longitude, start!!.latitude, latLngs.get(latLngs.size - 1).longitude, latLngs.get(latLngs.size - 1).latitude)
            movePoint(result);
        }

        private fun polyline(latLngs: MutableList<LatLng>) {

            if (latLngs.size > 0) {
                // Draws every point from this pass as a single textured line.
                aMap.addPolyline(PolylineOptions()
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                        .width(30f)
                        .addAll(latLngs)
                        .width(30f)
                        .color(Color.BLUE))
            }
        }
    }

    /**
     * 移动动画
     */
    fun movePoint(result: DoubleArray) {
        // 获取轨迹坐标点
        var latLngs = readLatLngs(result)
        // The segment's end becomes the start of the next move and the camera center.
        endpoints = latLngs[1]
        smoothMarker!!.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_substitute_for_driving))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints))
        // Each segment is also drawn as a polyline, so the visible track grows with every move.
        aMap.addPolyline(PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                .width(30f)
                .addAll(latLngs)
                .width(30f)
                .color(Color.BLUE))
        smoothMarker!!.setPoints(latLngs);
        smoothMarker!!.totalDuration = 5;
        // The vehicle shares the single info window view, shown only if it is hidden.
        if (!smoothMarker.getMarker().isInfoWindowShown) {
            smoothMarker.getMarker().showInfoWindow();
        }
        smoothMarker.startSmoothMove();
    }

    /**
     * Reads the array as longitude, latitude pairs and builds LatLng(lat, lon). Example: [116.3,
     * 39.9, 116.4, 40.0] gives (39.9, 116.3) then (40.0, 116.4). The array must have an even
     * length.
     */
    private fun readLatLngs(result: DoubleArray): List<LatLng> {
        val points = ArrayList<LatLng>()
        var i = 0
        while (i < result.size) {
            points.add(LatLng(result[i + 1], result[i]))
            i += 2
        }
        return points
    }

    inner class UserLocationTask(var bean: JedisBean) : Runnable {
        /**
         * Runs on the main thread; each view is written only if it is found, and the same duration
         * and distance strings fill two views each.
         */
        override fun run() {
            if (!TextUtils.isEmpty(bean.tvDuration)) {
                if (findViewById<TextView>(R.id.duration) != null) {
                    findViewById<TextView>(R.id.duration).text = bean.tvDuration//行程时间
                }
                if (findViewById<TextView>(R.id.remain_duration) != null) {
                    findViewById<TextView>(R.id.remain_duration).text = bean.tvDuration//司机前往时间
                }
            }
            if (!TextUtils.isEmpty(bean.tvDistance)) {
                if (findViewById<TextView>(R.id.remain_distance) != null) {
                    findViewById<TextView>(R.id.remain_distance).text = bean.tvDistance//司机前往距离
                }
                if (findViewById<TextView>(R.id.distance) != null) {
                    findViewById<TextView>(R.id.distance).text = bean.tvDistance//行程距离
                }
            }
        }
    }

    inner class ShowPiceTask(var price: String) : Runnable {
        /**
         * Shows the newest price read by RedisTask, skipping empty strings.
         */
        override fun run() {
            if (!TextUtils.isEmpty(price)) {
                if (findViewById<TextView>(R.id.total_price) != null)
                    findViewById<TextView>(R.id.total_price).text = price//总价格
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this);
        // Sends "1" over the WebSocket before the poll is stopped.
        WebSocketUtils.getInstance().sendMsg("1")
        timeHandler.removeCallbacksAndMessages(null)
        // The map needs its destroy call.
        findViewById<MapView>(R.id.mapview).onDestroy()
        // 连接由各自的任务线程关闭
        isGetJedisData = false;
        // Dismissing here keeps an open cancel window from outliving the activity.
        if (cancelWindow != null && cancelWindow!!.isShowing()) {
            cancelWindow!!.dismiss()
        }
        super.onDestroy()
    }

    inner class TimerTask : Runnable {
        override fun run() {
            // Seconds roll into minutes at 60. Example: 09:59 becomes waitTime 0 and time_min 10,
            // shown as 10:00. Padding covers only single digits, so 100 minutes or more prints
            // three digits.
            waitTime = waitTime + 1//每隔一秒刷新
            if (waitTime > 59) {
                waitTime = 0
                time_min = time_min + 1
            }
            if (time_min < 10) {
                if (waitTime < 10) {
                    windowView.findViewById<TextView>(R.id.tv_location_title).text = "0" + time_min + ":0" + waitTime;
                } else {
                    windowView.findViewById<TextView>(R.id.tv_location_title).text = "0" + time_min + ":" + waitTime;
                }
            } else {
                if (waitTime < 10) {
                    windowView.findViewById<TextView>(R.id.tv_location_title).text = time_min.toString() + ":0" + waitTime;
                } else {
                    windowView.findViewById<TextView>(R.id.tv_location_title).text = time_min.toString() + ":" + waitTime;
                }
            }
            timeHandler.postDelayed(this, 1000)
        }

    }

    inner class WaitDriverTask : Runnable {
        override fun run() {
            // Sends the status query, then re-posts itself every 15 s until the handler is cleared
            // or connectSuccess restarts it.
            WebSocketUtils.getInstance().sendMsg(getWaitCarJsonData())
            timeHandler.postDelayed(this, 15000);
        }
    }

    /**
     * 等待接驾满300秒后语音播报
     */
    inner class TTsTimerTask : Runnable {
        override fun run() {
            // Counts one per run. The first run is posted immediately by waitDriver, so the 300th
            // comes about 299 s later. It speaks only if the title is still the pickup title set
            // by waitDriver, then stops.
            waitDriverTime = waitDriverTime + 1
            if (waitDriverTime == 300) {
                if (headview.getTitle().equals("等待接驾")) {
                    TTSController.getInstance(application).stopSpeaking()
                    TTSController.getInstance(application).startSpeaking("司机正在加速赶来")
                }
                timeHandler.removeCallbacks(this)
            } else {
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: paused at t and resumed at t + 20 s gives 20000 > 15000, so the status poll
        // restarts at once.
        if (System.currentTimeMillis() - onPauseTime > 15000 && isonPause) {
            sendSocketMsg();
            isonPause = false;
        }
    }

    private fun sendSocketMsg() {
        connectSuccess();
    }

    override fun onPause() {
        super.onPause()
        // Recorded for the 15 s check in onResume.
        onPauseTime = System.currentTimeMillis();
        isonPause = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun netWorkChangeListener(bean: NetWorkChangeBean) {
        // Any network change restarts the status poll.
        sendSocketMsg();
    }

    /**
     * 重新开始定时发送
     */
    override fun connectSuccess() {
        // Remove-then-post keeps only one copy of the poll loop and sends a query immediately; it
        // runs from onCreate, onResume, network changes and the socket listener callback.
        timeHandler.removeCallbacks(waitDriverTask)
        timeHandler.post(waitDriverTask)
    }

    /**
     * 紧急呼叫弹框
     */
    private fun showEmergencyWindow() {
        // Both buttons dismiss the dialog and clear the field; confirm then dials helpPhone.
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_cancel_emergency -> {
                    emergencyWindow?.dismiss()
                    emergencyWindow = null
                }
                R.id.tv_commit_emergency -> {
                    emergencyWindow?.dismiss()
                    emergencyWindow = null
                    callPhone(helpPhone)
                }
            }
        }
        var dialogView = View.inflate(this, R.layout.dialog_emergency, null)
        emergencyWindow = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        emergencyWindow!!.show()
        dialogView.findViewById<TextView>(R.id.tv_cancel_emergency).setOnClickListener(listener)
        dialogView.findViewById<TextView>(R.id.tv_commit_emergency).setOnClickListener(listener)
        // Width is set to 300 dp in pixels after show(), when the dialog window exists.
        val dialogWindow = emergencyWindow!!.getWindow()!!
        val windowManager = dialogWindow.getAttributes();
        windowManager.width = DensityUtils.dpTopx(this, 300f);
        dialogWindow.setAttributes(windowManager);
        // setCancelable(false) blocks the default back-key cancel, so this listener closes the
        // dialog on back; returning false leaves the key for further handling.
        emergencyWindow!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, p1: Int, p2: KeyEvent?): Boolean {
                val dialog = emergencyWindow
                if (p1 == KeyEvent.KEYCODE_BACK && dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss()
                        emergencyWindow = null
                    }
                }
                return false
            }

        })

    }
}
