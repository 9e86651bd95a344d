/*
 * Drives a ride-booking map screen: it gets one location fix, pins a start marker at the centre of
 * the map with a pulsing circle, and reverse-geocodes wherever the user drags the map to. Nearby
 * drivers are polled every 5 seconds from the start point, and their markers are diffed by user id
 * so that cars glide, fade in or fade out. Choosing an end point through the host's
 * StartSelectInterface and getResultData starts a driving-route search; the first path is drawn,
 * and its distance goes to the price presenter, whose answer opens the price panel. Calling a car
 * sends the shared start and end strings, distance, duration and price to the order presenter and
 * then opens the waiting screen. The host must call setOnItemSelect before any address or
 * passenger click, and must pass selection results back through getResultData and getPhoneInfo.
 */
package cn.seldenor.yunda.driving.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.nearinfo
import cn.seldenor.yunda.driving.presenter.Impl.CallCarPresenterImpl
import cn.seldenor.yunda.driving.presenter.Impl.GetPricePresenterImpl
import cn.seldenor.yunda.driving.presenter.view.CallCarView
import cn.seldenor.yunda.driving.presenter.view.PriceView
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity
import cn.seldenor.yunda.driving.util.CastUtil

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.Timer
import java.util.TimerTask

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay

/**
 * The fragment implements every map, location, search and presenter callback itself, so all async
 * results come back as methods on this one object and share its fields.
 */
class DrivingFragment : Fragment(), AMap.InfoWindowAdapter, AMap.OnMapTouchListener, RouteSearch.OnRouteSearchListener,
        AMapLocationListener, View.OnClickListener, PriceView, CallCarView, NearbySearch.NearbyListener {

    /**
     * Set to half the measured map size in pixels whenever the start marker is placed.
     */
    private var center_height: Int = 0
    private var center_width: Int = 0

    //覆盖物
    lateinit var mMarker: Marker
    //地理编码
    lateinit var mGeocoderSearch: GeocodeSearch

    private lateinit var mRouteSearch: RouteSearch
    /**
     * Created the first time an end point is chosen, and exposed through getMMarker_End and
     * setMMarker_End.
     */
    private var mMarker_End: Marker? = null
    /**
     * The car markers now on the map, as nearinfo entries. It is cleared every time aMap.clear
     * wipes the overlays, so the list and the map stay in step.
     */
    var nearByMarker: ArrayList<nearinfo>? = null
    /**
     * Created on the main thread in onCreateView; it runs the polling SyncThread and its delayed
     * repeats.
     */
    internal var handler: Handler? = null
    var aMap: AMap? = null

    //坐标点
    var mStartLatLng: LatLng? = null
    var mEndLatLng: LatLng? = null


    //定位
    lateinit var mLocationClient: AMapLocationClient
    /**
     * Stays 0 until the first global layout has given the map a measured size, then becomes 1.
     */
    var draw: Int = 0
    /**
     * While true, the layout listener removes itself once the size has been read.
     */
    var hasSelectedEnd: Boolean = true
    /**
     * The map size in pixels, used to pin the start marker at the screen centre.
     */
    var mMapWidth: Int = 0
    var mMapHeight: Int = 0
    lateinit var mapview: TextureMapView

    /**
     * When it equals 1, dragging the map no longer moves the start point.
     */
    var step: Int = 0
    var startCityCode = ""
    var startLat = ""
    var startLon = ""
    var endLat = ""
    var endLon = ""
    var endAddress = ""
    var mLocationCity = ""
    var startAddress = ""

    //呼吸圈
    lateinit var ac: Circle
    /**
     * Two circles drawn at the start point: ac keeps a 30 m radius with a stroke, while c is the
     * one Scalecircle grows.
     */
    lateinit var c: Circle

    /**
     * Reset to 0 each time the circles are re-centred, and incremented on every timer tick.
     */
    var init_circle:Int = 0

    /**
     * The uptimeMillis value at which the current pulse cycle began. Scalecircle writes it and
     * circleTask reads and resets it.
     */
    var start:Long = 0

    /**
     * Filled from the first route path; used for the price request, the detail screen and the
     * order.
     */
    var distance:Float = 0F
    var duration:Long = 0

    /**
     * A reused buffer holding the nearby results that pass the user-id filter.
     */
    internal var temp1: MutableList<NearbyInfo>? = null
    /**
     * It is posted to handler as a Runnable, so its run method executes on the main thread rather
     * than as a separate thread.
     */
    private var thread: SyncThread? = null
    /**
     * Set to 0 in onCreateView and to 2 by stopSearch.
     */
    var threadSymbol: Int = 0
    /**
     * lateinit, so a click on an address or passenger field before setOnItemSelect throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mStartSelectInterface: StartSelectInterface

    /**
     * Comes from the location fix, a reverse geocode or a host selection, and is sent with both
     * the price request and the order.
     */
    var adCode:String = ""

    private val markerOptions = MarkerOptions()

    /**
     * The only route type that searchRouteResult acts on.
     */
    private val ROUTE_TYPE_DRIVE = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_driving, container, false)
        mapview = view.findViewById(R.id.mapview)
        // The map view needs onCreate before mapview.map is read. The other lifecycle overrides
        // below forward onResume, onPause, onDestroy and onSaveInstanceState to it in the same
        // way.
        mapview.onCreate(savedInstanceState)

        aMap = mapview.map

        nearByMarker = arrayListOf();
        //声明handler进行数据传输
        handler = Handler()
        aMap?.uiSettings?.isZoomControlsEnabled = false//去除缩放按钮
        aMap?.uiSettings?.isRotateGesturesEnabled = false//去除旋转
        aMap?.uiSettings?.isTiltGesturesEnabled = false//去除倾斜
        aMap?.uiSettings?.setLogoBottomMargin(-50)
        // The built-in location layer is off because the fragment draws its own start marker and
        // circles.
        aMap?.isMyLocationEnabled = false

        //表明线程状态，默认在进行
        threadSymbol = 0
        NearbySearch.getInstance(activity!!.applicationContext);
        Log.e("threadSymbol",""+threadSymbol)
        // Registers this fragment so that onNearbyInfoSearched receives nearby results; onStart
        // re-registers it after one second.
        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this);
        // measuredWidth is 0 until layout has run, so the map size is captured on the first global
        // layout. addMarkerInScreenCenter relies on it to put the marker at the centre.
        mapview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (draw == 0) {
                    mMapWidth = mapview.measuredWidth
                    mMapHeight = mapview.measuredHeight
                    if (hasSelectedEnd) {
                        mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    draw = 1
                }
            }
        })
        // Both adapter methods inflate the same layout, so mMarker.showInfoWindow displays that
        // view.
        aMap!!.setInfoWindowAdapter(this)
        //移动地图监听
        aMap!!.setOnMapTouchListener(this)
        //初始化地理编码
        initGeocoderSearch()
        //初始化定位
        initLocationClient()

        return view
    }

    /**
     * Throws instead of returning null once the view is gone, so any UI update arriving after
     * onDestroyView raises IllegalStateException.
     */
    private fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    /**
     * Runs from onStart, when the views exist. Every clickable view routes to onClick, and calling
     * this again on a later start just replaces the listeners.
     */
    private fun addLisener() {
        val onClickListener = this
        requireView().findViewById<TextView>(R.id.drvingtv_end).setOnClickListener(onClickListener)
        requireView().findViewById<TextView>(R.id.drvingtv_start).setOnClickListener(onClickListener)
        requireView().findViewById<TextView>(R.id.lookdetail).setOnClickListener(onClickListener)
        requireView().findViewById<TextView>(R.id.call_other).setOnClickListener(onClickListener)
        requireView().findViewById<Button>(R.id.callcar).setOnClickListener(onClickListener)
        requireView().findViewById<ImageView>(R.id.iv_location).setOnClickListener(onClickListener)
    }

    /**
     * 初始化地理编码
     */
    private fun initGeocoderSearch() {
        // Reverse-geocode results go to listener, and route results go to this fragment's
        // onDriveRouteSearched.
        mGeocoderSearch = GeocodeSearch(context)
        mGeocoderSearch.setOnGeocodeSearchListener(listener)
        mRouteSearch = RouteSearch(activity as Context)
        mRouteSearch.setRouteSearchListener(this)

    }

    /**
     * 地理编码
     */
    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {

        }

        // Receives the results of asynLocation; 1000 is the success code.
        override fun onRegeocodeSearched(result: RegeocodeResult?, i: Int) {
            if (i == 1000) {//success
                // The start is only updated while the end field still shows the text that
                // showSelectAddressAndHideShowPriceInfo resets it to. Once an end has been picked,
                // late geocode answers no longer move the start.
                if (requireView().findViewById<TextView>(R.id.drvingtv_end).text.toString() == "到哪里去") {
                    if (result != null && result.regeocodeAddress != null && view != null) {
                        val pois = result.regeocodeAddress.pois
                        // The first POI title is preferred; the formatted address is used only
                        // when there are no POIs.
                        changeStart(if (pois.isNotEmpty()) pois[0].title else result.regeocodeAddress.formatAddress)
                        startCityCode = result.regeocodeAddress.cityCode
                        adCode = result.regeocodeAddress.adCode
                        // The start snaps to the first POI's coordinates, when there is one, rather
                        // than to the queried point.
                        val point = if (pois.isNotEmpty()) pois[0].latLonPoint else result.regeocodeQuery.point
                        mLocationCity = result.regeocodeAddress.city
                        // The coordinates are stored as strings and then parsed back, so
                        // mStartLatLng always matches startLat and startLon.
                        startLat = "" + point.latitude.toString()
                        startLon = "" + point.longitude.toString()
                        mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
                    } else {
                        ToastSingleUtil.showShort(context, "未搜索到结果")
                    }
                }
            }
        }
    }

    /**
     * initLocationClient
     */
    private fun initLocationClient() {
        // Location starts at once, so the first fix arrives in onLocationChanged soon after the
        // view is created.
        mLocationClient = AMapLocationClient(context)
        mLocationClient.setLocationListener(this)
        initLocationOption()
        mLocationClient.startLocation()
    }

    /**
     * With the once-location option, each call yields a single fix. It is triggered by the locate
     * button and when the address card comes back.
     */
    fun startLocation() {
        mLocationClient.startLocation()
    }

    /**
     * 配置定位选项
     */
    private fun initLocationOption() {
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // One fix per startLocation call; isOnceLocationLatest asks for the most recent fix rather
        // than the first one available.
        mOption.isOnceLocation = true
        mOption.isOnceLocationLatest = true
        mOption.interval = 2000
        mLocationClient.setLocationOption(mOption)
    }

    /**
     * Results are ignored once the view is gone, because the success path writes to views through
     * requireView.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        //定位成功的回调，此处仅能收到一次定位
        //高德地图的坐标 gps-》高德后台计算出来的
        //定位成功
        if (aMapLocation != null && view != null) {
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                startCityCode = aMapLocation.cityCode
                startLat = "" + aMapLocation.latitude.toString()
                startLon = "" + aMapLocation.longitude.toString()
                adCode = aMapLocation.adCode

                // The city code, coordinates and adCode are saved before the marker moves, so a
                // price or order request can use them even if the reverse geocode never answers.
                onLocationChangedSuccess(LatLng(aMapLocation.latitude, aMapLocation.longitude), aMapLocation.city, aMapLocation.poiName)
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo)
            }
        }
    }

    /**
     * Always re-centres the map on the fix. With an empty poiName it fills the start field through
     * a reverse geocode; otherwise it uses poiName and sets mStartLatLng directly.
     */
    private fun onLocationChangedSuccess(latLng: LatLng, city: String?, poiName:String?) {
        updateMarkerPosition(latLng)
        if (TextUtils.isEmpty(poiName)) {
            asynLocation(latLng)//经纬度-》地址
        } else {
            mLocationCity = city!!
            mStartLatLng = latLng
            //如果有poiName
            val stView = requireView().findViewById<TextView>(R.id.drvingtv_start)
            stView.text = poiName
            startAddress = poiName!!

        }
    }

    /**
     * 更新经纬度
     */
    private fun updateMarkerPosition(latLng: LatLng) {
        addMarkerInScreenCenter(latLng)
    }

    /**
     * 动画增加Marker，在屏幕中央
     */
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        //移动到定位点，并移动到地图中心，缩放合适大小
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        // Zooms to two levels below the map's maximum zoom.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(aMap!!.maxZoomLevel - 2))
        // clear removes every overlay, including the route, the end marker and the car markers, so
        // nearByMarker is emptied too, to match.
        aMap!!.clear()
        nearByMarker!!.clear()
        // The circles are first built at the current mStartLatLng, and initCircle then re-centres
        // both on latLng.
        ac = aMap!!.addCircle(CircleOptions()
                .center(mStartLatLng)
                .fillColor(Color.argb(100, 255, 218, 185))
                .radius(30.0)
                .strokeColor(Color.argb(255, 255, 228, 185))
                .strokeWidth(5f))
        c = aMap!!.addCircle(CircleOptions()
                .center(mStartLatLng)
                .fillColor(Color.argb(70, 255, 218, 185))
                .radius(30.0)
                .strokeColor(Color.argb(255, 255, 228, 185))
                .strokeWidth(0f))
        init_circle = 0
        initCircle(latLng)
        // A single SyncThread is created and then re-targeted. removeCallbacks before post keeps
        // more than one 5-second polling loop from running.
        if (thread == null) {
            thread = SyncThread()
        }
        thread!!.setLatLngData(latLng)
        handler!!.removeCallbacks(thread)
        handler!!.post(thread)
        val markerOptions = MarkerOptions()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.route_staring_point)))
        markerOptions.title("")
        markerOptions.anchor(0.5f, 0.5f)
        mMarker = aMap!!.addMarker(markerOptions)
        // setPositionByPixels keeps the marker at that screen point while the map pans. That is
        // why, after a drag, mMarker.position gives the point under the centre.
        mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2)
        center_width = mMapWidth / 2
        center_height = mMapHeight / 2
        mMarker.showInfoWindow()
    }

    /**
     * initCircle
     */
    private fun initCircle(latLng: LatLng) {
        ac.center = latLng
        ac.radius = 30.0
        c.center = latLng
        c.radius = 30.0
        Scalecircle(c)
    }

    var mTimerTask: circleTask? = null
    private var mTimer: Timer? = null

    /**
     * The previous task is cancelled so that only one task changes the radius. The Timer itself is
     * reused, and a 30 ms period gives about 33 ticks per second on the Timer's own thread.
     */
    private fun Scalecircle(circle: Circle) {
        if(mTimerTask != null){
            mTimerTask?.cancel()
        }
        start = SystemClock.uptimeMillis()
        mTimerTask = circleTask(circle, 1000)
        if (mTimer == null) {
            mTimer = Timer()
        }
        mTimer!!.schedule(mTimerTask, 0, 30)
    }

    /**
     * rate is the length of one growth unit in ms, with 1000 used when rate is 0 or less.
     * initialRadius is captured at construction, which is 30 m when created through initCircle.
     */
    inner class circleTask(private val circle: Circle, rate: Long) : TimerTask() {
        private val duration: Long
        private val initialRadius: Double
        init{
            this.initialRadius = circle.radius
            if (rate > 0) {
                this.duration = rate
            } else {
                this.duration = 1000
            }
        }
        /**
         * LinearInterpolator returns t unchanged, so radius = (1 + t) * initialRadius. With
         * duration 1000 and 1500 ms elapsed, t is 1.5 and the radius is 2.5 * 30 = 75 m. Once t
         * passes 2 (about 90 m), start is reset, and the next tick drops back to about 30 m.
         */
        override fun run() {
            try {
                init_circle++
                val elapsed = SystemClock.uptimeMillis() - start
                val t = elapsed / duration.toFloat()
                val input = (1 + interpolator1.getInterpolation(t)).toDouble()
                val radius = input * initialRadius
                circle.radius = radius
                if (t > 2){
                    start = SystemClock.uptimeMillis()
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

    }

    var interpolator1:LinearInterpolator = LinearInterpolator()


    /**
     * After a second the nearby listener is removed and then added, so it is registered exactly
     * once. The activity check skips this if the fragment has been detached by then.
     */
    override fun onStart() {
        super.onStart()
        addLisener()
        Handler().postDelayed({
            if(this@DrivingFragment.activity != null) {
                NearbySearch.getInstance(activity!!.applicationContext).removeNearbyListener(this@DrivingFragment)
                NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this@DrivingFragment);
                Log.e("NearbySearch", "start")
            }

        }, 1000)
    }


    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    /**
     * Stops nearby polling and destroys the NearbySearch instance, cancels the pulse timer, and
     * shuts down the location client.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mapview != null) {
            aMap = null
            mapview.onDestroy()
        }
        stopSearch()
        mTimer?.cancel()
        mTimer = null
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, i: Int) {
    }

    /**
     * 路线结果返回  绘制  与  计算价格
     */
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, i: Int) {
        aMap!!.clear()
        nearByMarker!!.clear()
        mMarker.remove()
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(1.0f))
        if (i == 1000) {//路线查询成功
            if (driveRouteResult != null && driveRouteResult.paths != null) {//路线查询成功
                if (driveRouteResult.paths.size > 0) {//路线查询成功
                    // Only the first path is used; its distance and duration feed the price and
                    // the order.
                    val dr = driveRouteResult.paths[0]
                    distance = dr.distance
                    Log.e("distance",""+distance)
                    duration = dr.duration
                    val drivingRouteOverlay = DrivingRouteOverlay(activity, aMap, dr, LatLonPoint(mStartLatLng!!.latitude, mStartLatLng!!.longitude)
                            , LatLonPoint(mEndLatLng!!.latitude, mEndLatLng!!.longitude), null)
                    drivingRouteOverlay.setNodeIconVisibility(false)
                    drivingRouteOverlay.setIsColorfulline(false)
                    drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                    // removeFromMap before addToMap keeps the overlay from drawing its lines
                    // twice.
                    drivingRouteOverlay.removeFromMap()
                    drivingRouteOverlay.addToMap()
                    drivingRouteOverlay.zoomToSpan()
                    // Asking for the price is what eventually switches the screen to the price
                    // panel, through the getPrice(String) callback.
                    getPrice(distance)
                }
            }
        } else {
            // On failure, the raw result code is shown as the toast text.
            ToastSingleUtil.showShort(activity, "" + i)
        }
    }

    /**
     * 获取价格
     */
    private fun getPrice(distance: Float) {
        // The price is requested from the distance after CastUtil.Fcast2int, the start city code
        // and adCode. The presenter answers through getPrice(String).
        GetPricePresenterImpl(context!!,this).getPrice(CastUtil.Fcast2int(distance), startCityCode,adCode)
    }


    override fun getInfoContents(marker: Marker?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
    }

    /**
     * Returns the same inflated layout as getInfoContents, so the marker's info window is always
     * that layout.
     */
    override fun getInfoWindow(marker: Marker?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
    }

    /**
     * Each touch installs a new camera listener holding that touch's event. The jump only runs
     * when the camera stops moving and the held event is ACTION_UP, meaning the finger was lifted.
     */
    override fun onTouch(motionEvent: MotionEvent?) {
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_UP) {
                    startJumpAnimationAndAsynLocation()
                }
            }
        })
    }

    /**
     * 开始移动动画与获取坐标点
     */
    private fun startJumpAnimationAndAsynLocation() {

        if (step == 1) {
            return
        }
        // Guards against touches before the first location fix, because mMarker only exists once
        // addMarkerInScreenCenter has run.
        if (this::mMarker.isInitialized) {
            //根据屏幕距离计算需要移动的目标点
            val latLng = mMarker.position
            // The jump target is the screen point 30 dp above the marker, converted back to a map
            // coordinate.
            val point = aMap!!.projection.toScreenLocation(latLng)
            point.y-=DensityUtils.dpTopx(activity, 30f)
            val endlatlng = aMap!!.projection.fromScreenLocation(point)
            //使用TranslateAnimation,填写一个需要移动的目标点
            val anim = TranslateAnimation(endlatlng)
            //先上升后回落，形成跳动效果
            anim.setInterpolator(Interpolator { input ->
                if (input <= 0.5f) input * 2 else (1 - input) * 2
            })
            // The interpolator goes 0 to 1 and back to 0 over 500 ms: input 0.25 gives 0.5, 0.5
            // gives 1, and 0.75 gives 0.5. The marker rises 30 dp and lands where it began.
            var durating = 500.toLong()
            anim.setDuration(durating)
            // 设置动画
            mMarker.setAnimation(anim)
            // 开始动画
            mMarker.startAnimation()
            //改变中心坐标点和起点坐标
            mStartLatLng = LatLng(mMarker.position.latitude, mMarker.position.longitude)
            // Re-targets the 5-second polling and the circles to the new start, and also runs one
            // nearby query at once instead of waiting for the next poll.
            thread?.setLatLngData(mStartLatLng!!)
            init_circle = 0
            initCircle(mStartLatLng!!)
            initNearbyQuery(latLng)
            //根据移动后的屏幕坐标获取经纬度并编码获取详细地址
            asynLocation(mStartLatLng!!)
        }

    }

    /**
     * 经纬度地址转换
     */
    private fun asynLocation(latLng: LatLng) {
        // Asks for addresses within 200 m of the point in the library's own coordinate type; the
        // answer arrives in onRegeocodeSearched.
        val point = LatLonPoint(latLng.latitude, latLng.longitude)
        val query = RegeocodeQuery(point, 200f, "autonavi")
        mGeocoderSearch.getFromLocationAsyn(query)
    }

    private fun changeStart(sltCenter: String) {
        val startView = requireView().findViewById<TextView>(R.id.drvingtv_start)
        startView.text = sltCenter
        startAddress = sltCenter
    }

    /**
     * The end field uses request code 3 and the start field code 1; getResultData tells the two
     * results apart by these codes.
     */
    override fun onClick(v: View?) {
        val res = v?.id
        if (res == R.id.drvingtv_end) {
            onSelectStart(3)
        } else if (res == R.id.drvingtv_start) {
            onSelectStart(1)
        } else if (res == R.id.lookdetail) {
            lookDetail()
        } else if (res == R.id.call_other) {
            chooseOhterPerson()
        } else if (res == R.id.callcar) {
            call()
        } else if (res == R.id.iv_location) {
            mLocationClient.startLocation()
        }

    }

    /**
     * 获取输入终点
     */
    private fun onSelectStart(requestCode: Int) {
        // Selection is refused until a start point is known, because the host needs mLocationCity.
        if (mStartLatLng != null) {
            actionStartForResult(activity!!, requestCode, mLocationCity, 1, 0)
        } else {
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }

    /**
     * Delegates to the host interface and passes flag as inFlag; the mode argument is not
     * forwarded.
     */
    private fun actionStartForResult(context: Context, requestCode: Int, mLocationCity: String, flag: Int, mode: Int) {
        mStartSelectInterface.selectAddress(context, flag, mLocationCity, requestCode)
    }


    /**
     * The host implements this. Its results come back through getResultData and getPhoneInfo.
     */
    public interface StartSelectInterface {
        fun selectAddress(context: Context, inFlag: Int, city: String, requestCode: Int)
        fun getPassengersInfos(requestCode: Int)
    }

    fun setOnItemSelect(mStartSelectInterface: StartSelectInterface) {
        this.mStartSelectInterface = mStartSelectInterface
    }

    fun getResultData(city: String, cityCode: String, address: String, lat: String, lon: String, requestCode: Int,adcode:String) {
        //进行向接口填充
        if (requestCode == 1) {
            val startView = requireView().findViewById<TextView>(R.id.drvingtv_start)
            startView.text = address
            startCityCode = cityCode
            startLat = lat
            startLon = lon
            adCode = adcode
            startAddress = address
            mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
            updateMarkerPosition(mStartLatLng!!)
        }
        if (requestCode == 3) {
            val endView = requireView().findViewById<TextView>(R.id.drvingtv_end)
            endView.text = address
            endLat = lat
            endLon = lon
            endAddress = address
            mEndLatLng = LatLng(endLat.toDouble(), endLon.toDouble())
            // Creates the end marker if needed and starts the route search.
            updateMarker_EndPosition()
        }
    }

    fun getMMarker_End():Marker?{
        return mMarker_End
    }

    fun setMMarker_End(marker:Marker?){
        mMarker_End = marker
    }

    /**
     * 更新经纬度
     */
    private fun updateMarker_EndPosition() {
        if (mMarker_End == null) {
            val markerOptions = MarkerOptions()
            markerOptions.title("在这里下车")
            markerOptions.visible(true)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.end_address)))
            mMarker_End = aMap!!.addMarker(markerOptions)
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault)
        } else {
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault)
        }
    }

    private fun searchRouteResult(routeType: Int, mode: Int) {
        if (mStartLatLng == null) {
            ToastSingleUtil.showShort(activity, "定位中，稍后再试...")
            return
        }
        if (mEndLatLng == null) {
            ToastSingleUtil.showShort(activity, "终点未设置")
            return
        }
        // Identical start and end points are moved apart by 0.001 degrees on each axis: an end at
        // (30.0, 120.0) becomes (30.001, 120.001). Only mEndLatLng changes; endLat and endLon keep
        // the chosen values.
        if (mStartLatLng!!.latitude == mEndLatLng!!.latitude && mStartLatLng!!.longitude == mEndLatLng!!.longitude) {
            mEndLatLng = LatLng(mEndLatLng!!.latitude + 0.001, mEndLatLng!!.longitude + 0.001)
        }
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mStartLatLng!!.latitude, mStartLatLng!!.longitude), LatLonPoint(mEndLatLng!!.latitude, mEndLatLng!!.longitude))
        if (routeType == ROUTE_TYPE_DRIVE) {//驾车路径规划
            // A driving query in the given mode, with no waypoints, no avoided areas and an empty
            // avoided-road name.
            val query = RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "")
            mRouteSearch.calculateDriveRouteAsyn(query)//异步路径规划驾车模式查询
        }
    }

    /**
     * 显示信息
     */
    private fun showPriceInfoAndHideSelectAddress() {
        // Hides the address card and the locate button, and brings in the price panel.
        val cardviewView = requireView().findViewById<CardView>(R.id.cardview1)
        cardviewView.animation = AnimationUtil.moveToViewBottom() as android.view.animation.Animation?
        requireView().findViewById<CardView>(R.id.cardview1).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_price_infos).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_price_infos).animation = AnimationUtil.moveToViewLocation() as android.view.animation.Animation?
        requireView().findViewById<ImageView>(R.id.iv_location).visibility = View.GONE
    }

    /***
     * 显示更改地址信息， 隐藏显示信息
     */
    private fun showSelectAddressAndHideShowPriceInfo() {
        // Restoring this text lets onRegeocodeSearched update the start again. The passenger name
        // and phone are cleared, and location restarts to refresh the start.
        requireView().findViewById<TextView>(R.id.drvingtv_end).text = "到哪里去"
        requireView().findViewById<TextView>(R.id.call_other).text = "帮人叫代驾"
        name = ""
        phone_number = ""
        val cardview1View = requireView().findViewById<CardView>(R.id.cardview1)
        cardview1View.animation = AnimationUtil.moveToViewLocation() as android.view.animation.Animation?
        requireView().findViewById<CardView>(R.id.cardview1).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_price_infos).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_price_infos).animation = AnimationUtil.moveToViewBottom() as android.view.animation.Animation?
        requireView().findViewById<ImageView>(R.id.iv_location).visibility = View.VISIBLE
        mLocationClient.startLocation()
    }

    /**
     * 移动物理按键
     */
    fun onKeyDown(): Boolean {
        // Returns false while the address card shows, leaving the back key to the host. Otherwise
        // it returns true, first switching back from the price panel if that is showing.
        if (requireView().findViewById<CardView>(R.id.cardview1).visibility == View.VISIBLE) {
            return false
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.ll_price_infos).visibility == View.VISIBLE) {
                showSelectAddressAndHideShowPriceInfo()
            }
        }
        return true
    }

    private fun lookDetail() {
        // Sends the route distance, the start city code and the price text as currently shown.
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra("offer_distance", CastUtil.Fcast2int(distance))
        intent.putExtra("city_code", startCityCode)
        val priceView = requireView().findViewById<TextView>(R.id.tx_price)
        intent.putExtra("price", priceView.text.toString())
        startActivity(intent)
    }

    private fun chooseOhterPerson() {
        // 10 is the request code passed to the host for choosing another passenger.
        mStartSelectInterface.getPassengersInfos(10)
    }

    /**
     * Stay empty unless getPhoneInfo sets them, and are cleared again whenever the address card
     * returns.
     */
    var name: String = ""
    var phone_number: String = ""

    fun getPhoneInfo(name: String, phone_number: String, is_inform: Int) {
        Log.e("name", "" + name + "-" + phone_number + "-" + is_inform)
        requireView().findViewById<TextView>(R.id.call_other).text = name
        this.name = name
        this.phone_number = phone_number
    }

    private fun call() {
        if (isLogin()) {
            // Only runs once the user is logged in. The price sent is the text in the price view,
            // and the distance and duration are converted through CastUtil.
            CallCarPresenterImpl(context!!, this).callCar(startAddress, startLon, startLat, endAddress, endLon, endLat, startCityCode, requireView().findViewById<TextView>(R.id.tx_price).text.toString(), name, phone_number, CastUtil.Fcast2int(distance), CastUtil.Lcast2int(duration),adCode)
        }
    }

    override fun getPrice(price: String) {
        requireView().findViewById<TextView>(R.id.tx_price).text = price
        // Presenter callback: it writes the price before showing the panel, so the panel never
        // appears without a price.
        showPriceInfoAndHideSelectAddress()
    }

    /**
     * Polling stops before the waiting screen opens with request code 11. The screen is then reset
     * to address selection for the next trip.
     */
    override fun callCar(order_id: Int) {
        Log.e("---", "" + order_id)
        stopSearch()
        val intent = Intent(context, WaitDrivingActivity::class.java)
        intent.putExtra("startLat", startLat.toDouble())
        intent.putExtra("startLon", startLon.toDouble())
        intent.putExtra("endLat", endLat.toDouble())
        intent.putExtra("endLon", endLon.toDouble())
        intent.putExtra("order_id", order_id)
        intent.putExtra("state", 0)
        activity!!.startActivityForResult(intent, 11)
        showSelectAddressAndHideShowPriceInfo()
    }

    protected fun isLogin(): Boolean {
        // Reads the stored login flag. When it is false, the login activity is opened through
        // Router for result Constant.TOLOGIN and false is returned.
        val islogin = SPUtils.get(activity, "isLogin", false) as Boolean
        if (!islogin) {
            ToastSingleUtil.showShort(activity, "当前未登录，请登录后再操作")
            val intent: Intent = Router.invoke(activity, "activity://app.LoginActivity") as Intent
            intent.putExtra("logintype", 1)
            activity!!.startActivityForResult(intent, Constant.TOLOGIN)
            return false
        }
        return true
    }

    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) {
    }

    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) {
    }

    //三公里请求范围
    fun initNearbyQuery(target: LatLng) {
        // Searches a 3000 m radius around target with a time range of 20 and a driving-distance
        // search type; results arrive in onNearbyInfoSearched.
        val query = NearbySearch.NearbyQuery()
        query.centerPoint = LatLonPoint(target.latitude, target.longitude)
        query.coordType = 1
        query.radius = 3000
        query.timeRange = 20
        query.type = NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
        NearbySearch.getInstance(activity!!.applicationContext).searchNearbyInfoAsyn(query)
    }



    /**
     * Used as a Runnable on handler. While latLng is set, it queries nearby cars and re-posts
     * itself every 5000 ms; with no target it removes any pending run.
     */
    inner class SyncThread : Thread() {
        private var latLng: LatLng? = null

        fun getLatLng(): LatLng? {
            return latLng
        }

        fun setLatLng(latLng: LatLng?) {
            this.latLng = latLng
        }

        override fun run() {
            super.run()
            if (latLng != null) {
                initNearbyQuery(latLng!!)
                // Re-posts the fragment's thread field rather than this instance, so stopSearch
                // ends the loop by removing callbacks and dropping the field.
                handler!!.postDelayed(thread, 5000)
            } else {
                handler!!.removeCallbacks(thread)
            }
        }

        fun setLatLngData(la: LatLng) {
            latLng = la
        }
    }

    /**
     * Diffs each result against nearByMarker by user id. Cars seen before glide to their new spot,
     * cars no longer listed fade out, and new cars are added with a fade-in.
     */
    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, resultCode: Int) {

        synchronized(DrivingFragment::class.java) {
            if (resultCode == 1000) {
                if (nearbySearchResult != null && nearbySearchResult.nearbyInfoList != null
                        && nearbySearchResult.nearbyInfoList.size > 0) {
                    val resultArr = nearbySearchResult.nearbyInfoList

                    if (temp1 == null) {
                        temp1 = arrayListOf()
                    } else {
                        temp1!!.clear()
                    }
                    // Keeps only ids that split on "-" into exactly two parts with "4" as the
                    // second part: "123-4" is kept, while "123-2" and "123" are dropped.
                    for (item in resultArr) {
                        val temp = item.userID
                        var infos =
                                temp.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (infos.size == 2) {
                            if (!TextUtils.isEmpty(infos[1])) {
                                if (infos[1] == "4") {
                                    temp1!!.add(item)
                                }
                            }

                        }
                    }
                    // The result's own list is replaced in place by the filtered items, so
                    // nearbySearchResult.nearbyInfoList reflects the filter from here on.
                    resultArr.clear()
                    resultArr.addAll(temp1!!)
                    Log.e("车辆个数", "" + resultArr.size)
                    for (item in resultArr) {
                        Log.e("车辆id", item.userID)
                    }


                    val search_nearinfo = ArrayList<nearinfo>()
                    //遍历副本，避免从列表移除车辆时下标错位
                    val searched = ArrayList<NearbyInfo>(resultArr)
                    // A match glides its marker and is taken out of resultArr, so afterwards
                    // resultArr holds only cars that have no marker yet.
                    for (i in 0 until searched.size) {
                        for (j in 0 until nearByMarker!!.size) {
                            if (nearbySearchResult.nearbyInfoList.size > 0) {
                                if (searched[i].userID
                                    == nearByMarker!![j].user_id
                                ) {
                                    MovePoint(
                                            searched[i].point.longitude,
                                            searched[i].point.latitude, nearByMarker!![j].lon,
                                            nearByMarker!![j].lat, nearByMarker!![j].marker, j
                                    )
                                    //增加上一次存在，该次也存在的车辆
                                    search_nearinfo.add(nearByMarker!![j])
                                    resultArr.remove(searched[i])
                                }
                            }
                        }
                    }
                    // What remains in nearByMarker are the cars that were not found in this
                    // result.
                    nearByMarker!!.removeAll(search_nearinfo)
                    //淡出本次已不存在的车辆标记
                    for (i in 0 until nearByMarker!!.size) {
                        val alphaAnimation = AlphaAnimation(1f, 0f)
                        val duration = 500.toLong()
                        alphaAnimation.setDuration(duration)
                        val gone = nearByMarker!![i].marker
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                // The marker is removed only when the fade ends, so it stays
                                // visible while it fades.
                                gone.removeMarker()
                            }
                        })
                        gone.marker.setAnimation(alphaAnimation)
                        gone.marker.startAnimation()
                    }

                    //删除nearByMarker，将已经反应在地图覆盖物上的加入
                    nearByMarker!!.clear()
                    nearByMarker!!.addAll(search_nearinfo);

                    // Every id left here is new and gets a marker.
                    for (i in 0 until resultArr.size) {
                        val item = resultArr[i]
                        val Lat = item.point.latitude
                        val Lon = item.point.longitude
                        val item_user_id = item.userID
                        addNearCar(Lat, Lon, item_user_id)
                    }
                } else {
                    // An empty or null result fades out and forgets every car on the map.
                    for (i in 0 until nearByMarker!!.size) {
                        val alphaAnimation = AlphaAnimation(1f, 0f)
                        val duration = 500.toLong()
                        alphaAnimation.setDuration(duration)
                        val gone = nearByMarker!![i].marker
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                gone.removeMarker()
                            }
                        })
                        gone.marker.setAnimation(alphaAnimation)
                        gone.marker.startAnimation()
                    }
                    nearByMarker!!.clear()
                }
            } else {
                // Failed searches are only logged, and the markers keep their places.
                Log.e("周边搜索出现异常", "异常码为：$resultCode")
            }
        }
    }

    override fun onUserInfoCleared(p0: Int) {
    }

    //将车辆标记从旧位置平滑移动到新位置
    fun MovePoint(
        new_lon: Double,
        new_lat: Double,
        old_lon: Double,
        old_lat: Double,
        smoothMarker: SmoothMoveMarker,
        j: Int
    ) {
        // Builds the two-point path from the old to the new position. Since start is the path's
        // first point, calShortestDistancePoint gives index 0, and the whole old-to-new path is
        // kept.
        val latLngs = readLatLngs(
                doubleArrayOf(
                        old_lon,
                        old_lat,
                        new_lon,
                        new_lat
                )
        );
        val start = latLngs[0]
        val pairs = SpatialRelationUtil.calShortestDistancePoint(latLngs, start)
        latLngs.set(pairs.first, start);
        smoothMarker.setPoints(latLngs.subList(pairs.first, latLngs.size));
        // setTotalDuration(3) sets how long the glide lasts.
        smoothMarker.setTotalDuration(3);
        smoothMarker.startSmoothMove()
        // The stored position is updated so the next diff starts from where the car now is.
        nearByMarker!![j].lat = new_lat
        nearByMarker!![j].lon = new_lon
    }

    /**
     * A one-point path places the marker at the car without moving it. The marker is faded in and
     * recorded in nearByMarker with its id and position.
     */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        //transfer through latLng
        val latlng = readLatLngs(
                doubleArrayOf(
                        lon,
                        lat
                )
        )
        val marker = SmoothMoveMarker(aMap)
        // 设置滑动的图标
        marker.setDescriptor(
                BitmapDescriptorFactory.fromResource(
                        R.drawable.seldenor_substitute_for_driving
                )
        );
        val path_start = latlng[0]
        val pairs = SpatialRelationUtil.calShortestDistancePoint(latlng, path_start)
        latlng.set(pairs.first, path_start);
        marker.setPoints(latlng.subList(pairs.first, latlng.size));
        marker.setTotalDuration(3);
        initAppear(marker)
        val temp = nearinfo()
        temp.marker = marker
        temp.user_id = user_id
        temp.lat = lat
        temp.lon = lon
        nearByMarker!!.add(temp)
    }

    /**
     * The input holds longitude and latitude pairs, in that order. [120.1, 30.2] becomes
     * LatLng(30.2, 120.1), and an odd-length array would index past its end.
     */
    private fun readLatLngs(coords: DoubleArray): MutableList<LatLng> {
        val points = ArrayList<LatLng>()
        var i = 0
        while (i < coords.size) {
            points.add(
                    LatLng(
                            coords[i + 1],
                            coords[i]
                    )
            )
            i += 2
        }
        return points
    }

    /**
    * 这里需要有一个动画效果，使得图标展现出来
    * */
    fun initAppear(nearmarker:SmoothMoveMarker){
        val alphaAnimation:AlphaAnimation = AlphaAnimation(0f, 1f);
        val duration:Long = 500
        alphaAnimation.setDuration(duration)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                nearmarker.marker.isVisible = true
            }
        })
        nearmarker.marker.setAnimation(alphaAnimation)
        nearmarker.marker.startAnimation()
    }

    /**
     * Destroys the NearbySearch instance, sets threadSymbol to 2, and cancels pending polls.
     * Dropping thread means the next addMarkerInScreenCenter creates a fresh one.
     */
    private fun stopSearch() {
        NearbySearch.destroy()
        threadSymbol = 2
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }

    override fun onNearbyInfoUploaded(p0: Int) {
    }


}
