/*
 * Drives the taxi home map screen: it starts location updates and passes each fix to TaxiView,
 * runs AMap reverse geocoding and driving route searches whose callbacks go back to TaxiView, and
 * draws a pulsing pair of circles under a start marker kept at the map's pixel centre.
 * initGeocoderSearch must run before asynLocation or searchRouteResult, because both lateinit
 * search objects are created there. addMarkerInScreenCenter must run before a route result
 * arrives, since the route callback passes mMarker. setOnGlobalLayoutListener supplies the map
 * size used to centre the marker, and callTaxi posts an order request through TaxiModel.
 */
package cn.seldenor.taxi.presenter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import cn.seldenor.taxi.R
import cn.seldenor.taxi.listener.TaxiDriveRouteSearchListener
import cn.seldenor.taxi.model.TaxiModel
import vellanix.ezcx.net.apublic.model.entity.CallCarBean as CallTaxiBean
import cn.seldenor.taxi.presenter.view.TaxiView
import cn.seldenor.taxi.ui.fragment.TaxiFragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * The constructor arguments are stored in init. The presenter is typed to TaxiFragment while its
 * callbacks go to the TaxiView it was given.
 */
class TaxiHomePrensenter(view: TaxiView,context:Context) : BasePresenter<TaxiFragment>(){
    lateinit var mGeocoderSearch: GeocodeSearch
    private lateinit var mRouteSearch: RouteSearch
    lateinit var mMarker: Marker
    var progressDialogs: ProgressDialogs
    var view: TaxiView
    var context:Context
    /**
     * ac stays at a fixed 30 m radius, and c is the circle whose radius the timer task animates.
     */
    lateinit var ac: Circle
    lateinit var c: Circle
    /**
     * Counts timer ticks since the last addMarkerInScreenCenter reset it. It is written from the
     * timer thread.
     */
    var init_circle: Int = 0
    /**
     * Uptime in milliseconds when the current pulse began; the timer task reads it and resets it
     * once a pulse passes twice its duration.
     */
    var start: Long = 0
    var interpolator1 = LinearInterpolator()
    /**
     * Set to 1 after the first layout pass has recorded the map size, so later passes don't
     * overwrite it.
     */
    var draw = 0
    var mMapWidth: Int = 0
    var mMapHeight: Int = 0
    /**
     * When true, the layout listener detaches itself after its first measurement.
     */
    var hasSelectedEnd: Boolean = true
    private var center_width: Int = 0
    private var center_height: Int = 0
    var mStartLatLng:LatLng?=null
    private var mTimerTask: circleTask? = null
    private var mTimer: Timer? = null

    init {
        this.context=context
        this.progressDialogs=ProgressDialogs(context)
        this.view=view
    }

    fun startLocation() {
        //初始化定位功能，以确定中心点位置
        var locationUtil = GDLocationUtil(BaseApplication.context)
        // Each location fix, null included, is handed to the view through GlobalLocationListener.
        locationUtil.setLocationListener(GlobalLocationListener())
        locationUtil.setLocationOptions(0, true, false)
        locationUtil.startLocation()
    }

    fun initGeocoderSearch() {
        initGeocoderSearch(BaseApplication.context)
    }

    private fun initGeocoderSearch(context: Context) {
        mGeocoderSearch = GeocodeSearch(context)
        mGeocoderSearch.setOnGeocodeSearchListener(listener)
        //初始化导航功能
        mRouteSearch = RouteSearch(context)
        // Route results reach the view together with the centre marker.
        mRouteSearch.setRouteSearchListener(object : TaxiDriveRouteSearchListener() {
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                view.onDriveRouteSearched(driveRouteResult,errorCode,mMarker)
            }

        })
    }

    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
         view.onRegeocodeSearched(result,resultCode)
        }

        // Forward geocoding results are ignored; only reverse geocoding reaches the view.
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, resultCode: Int) {
        }

    }

    fun setOnGlobalLayoutListener(mapview: TextureMapView) {
        mapview.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Only the first layout pass records the size; with hasSelectedEnd false the
                // listener stays attached but does nothing more.
                if (draw == 0) {
                    mMapWidth = mapview.getMeasuredWidth()
                    mMapHeight = mapview.getMeasuredHeight()
                    if (hasSelectedEnd == true) {
                        mapview.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                    draw = 1
                }
            }
        })
    }


    /*****
     * 设置地图的中心点坐标Marker
     * */
    fun addMarkerInScreenCenter(latLng: LatLng, aMap: AMap) {
        //将地图移动至定位点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        //设置当前的缩放等级
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.maxZoomLevel - 2))
        //清除标记、移除地图上的覆盖物
        aMap.clear()
        // Both circles share the same centre and a 30 m radius; c is more transparent and has no
        // stroke, so its growth shows as a halo around ac.
        ac= aMap.addCircle(
                CircleOptions().center(latLng)
                        .fillColor(Color.argb(100,255,218,185))
                        .radius(30.0).strokeColor(Color.argb(255,255,228,185))
                        .strokeWidth(5f))
        c=aMap.addCircle(
                CircleOptions().center(latLng)
                        .fillColor(Color.argb(70,255,218,185))
                        .radius(30.0).strokeColor(Color.argb(255,255,228,185))
                        .strokeWidth(0f))

        // Restarts the tick count for the new animation.
        init_circle = 0

        initCircle(latLng)
        view.setNearbyQuery(latLng)
        mMarker = aMap.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(BaseApplication.context.resources, R.mipmap.route_staring_point))).title("").anchor(0.5f,0.5f))
        // Uses the size from the layout listener, e.g. a 1080x1920 map puts the marker at pixel
        // (540, 960); before layout both values are 0, so it would sit at the top-left corner.
        mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2)
        center_width = mMapWidth / 2
        center_height = mMapHeight / 2
        mMarker.showInfoWindow()
    }

    /**
     * Moves both circles to latLng and resets them to 30 m, then restarts the pulse, so the task
     * captures 30 as its base radius.
     */
    fun initCircle(latLng: LatLng) {
        ac.setCenter(latLng)
        ac.setRadius(30.0)
        c.setCenter(latLng)
        c.setRadius(30.0)
        Scalecircle(c)
    }

    fun getMTimerTask(): circleTask? {
        return mTimerTask
    }

    fun setMTimerTask(timerTask: circleTask?) {
        this.mTimerTask = timerTask
    }


    /**
     * Cancels the previous task and timer so only one animation updates the circle, then schedules
     * the new task with no delay and a 30 ms period.
     */
    private fun Scalecircle(c: Circle) {
        if (mTimerTask != null) {
            mTimerTask?.cancel()
        }
        start = SystemClock.uptimeMillis()
        mTimerTask = circleTask(c, 1000)
        mTimer?.cancel()
        mTimer = Timer()
        mTimer?.schedule(mTimerTask, 0, 30)
    }

    /**
     * Inner class so it can share start, init_circle and interpolator1 with the presenter; run
     * executes on the Timer's own thread.
     */
    inner class circleTask constructor(private val circle: Circle, rate: Long) : TimerTask() {
        private val r: Double
        private var duration = 1000L

        init {
            // Base radius is captured once at construction; a rate of zero or less keeps the 1000
            // ms default.
            r = circle.getRadius()
            if (rate > 0) {
                duration = rate
            }
        }

        override fun run() {

            try {
                init_circle++
                val elapsed = SystemClock.uptimeMillis() - start
                val t = elapsed.toFloat() / duration
                // LinearInterpolator returns t unchanged, so the factor is t + 1: at 500 ms
                // elapsed t = 0.5 and the radius is 30 × 1.5 = 45 m; it grows toward 90 m until t
                // passes 2, then start resets and the radius drops back to 30 m.
                val interpolator = interpolator1.getInterpolation(t) + 1
                circle.setRadius(r * interpolator)
                if (t > 2) {
                    start = SystemClock.uptimeMillis()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    fun asynLocation(latLng: LatLng) {
        val latLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
        // Reverse-geocodes within 200 m using AMap coordinates; the result arrives in
        // listener.onRegeocodeSearched.
        val query = RegeocodeQuery(latLonPoint, 200F, GeocodeSearch.AMAP)
        mGeocoderSearch.getFromLocationAsyn(query)
    }

    /***
     * 计算两点位置的驾车路线规划结果
     * */
    fun searchRouteResult(mStartLatLng: LatLng?, mEndLatLng: LatLng?) {
        // Both points must be non-null; the !! operators throw otherwise.
        val startPoint = LatLonPoint(mStartLatLng!!.latitude, mStartLatLng!!.longitude)
        val endPoint = LatLonPoint(mEndLatLng!!.latitude, mEndLatLng!!.longitude)
        val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
        // Driving mode 0, with no waypoints, avoid areas or avoided road; the result is delivered
        // asynchronously to the RouteSearch listener.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    /*****
     * 叫车请求
     * */
    fun callTaxi(is_appointment: Int, start_time: Long, origin_lon: String, origin_lat: String, origin_address: String, destination_lon: String, destination_lat: String, destination_address: String, city_code: String, is_change: Int, change_name: String, change_mobile: String, offer_distance: String, offer_duration: String,adcode:String) {
        // uid and token are read from stored preferences, falling back to 0 and an empty string
        // when absent.
        val map= HashMap<String, Any>()
        map.put("uid", SPUtils.get(context, "uid",0))
        map.put("token", SPUtils.get(context, "token",""))
        map.put("is_appointment", is_appointment)//是否是预约。0-否，1-是。
        map.put("start_time", start_time)//预约时间时间戳。
        map.put("origin_lon", origin_lon)//经度
        map.put("origin_lat", origin_lat)//纬度
        map.put("origin_address", origin_address)//起点地址
        map.put("destination_lon", destination_lon)//经度
        map.put("destination_lat", destination_lat)//纬度
        map.put("destination_address", destination_address)//终点地址
        map.put("city_code", city_code)//城市编号
        map.put("is_change", is_change)//是否代叫。1-是，0-否
        if(is_change==1) {//如果is_change为1，则必须传递以下参数(change_name,change_mobile)
            map.put("change_name", change_name)//代叫人姓名
            map.put("change_mobile", change_mobile)//代叫人电话
        }
        map.put("offer_distance", offer_distance)//距离
        map.put("offer_duration", offer_duration)//耗时
        map.put("platform","android")
        map.put("adcode",adcode)
        // The dialog stays up until the request completes or fails.
        progressDialogs.showDialog()
        observerListener(TaxiModel.getInstance().carTaxi(map), context, object :Observer<CallTaxiBean>{
            override fun onCompleted() {
                progressDialogs.closeDialog()
            }

            override fun onError(e: Throwable?) {
                progressDialogs.closeDialog()
                ToastSingleUtil.showLong(context,"网络错误")
            }

            override fun onNext(t: CallTaxiBean?) {
                // Only status 200 reaches the view with the order id; other statuses just close
                // the dialog through onCompleted.
                if (t!!.status==200){
                    view.callTaxiSuccess(t!!.data.order_id)
                }

            }

        })
    }

    /**
     * Inner class so each fix goes straight to the presenter's view.
     */
    inner class GlobalLocationListener : AMapLocationListener {

        override fun onLocationChanged(location: AMapLocation?) {
            view.getUserLocation(location)
        }


    }
}
